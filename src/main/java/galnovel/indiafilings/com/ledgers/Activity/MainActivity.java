/*
 * MainActivity is the home screen shown after sign-in. onCreate loads cached session, business,
 * group and access data from SharedPreferences and builds a cookie-style session string from the
 * current Cognito tokens. It then wires the toolbar, bottom navigation, tab pager and swipe
 * detector, and fetches the signed-in user's details in the background. The bottom navigation
 * leads to GST rates, business switching, logout, or an add-customer bottom sheet. That sheet
 * validates input, checks for a duplicate mobile number over the network, refreshes the session
 * through SessionClass and finally posts the customer. State shared across callbacks includes
 * `count` (one sheet at a time), `getstatus` (duplicate-check result) and static preference
 * editors and a progress bar that other classes can reach.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Adapter.SectionPagerAdapter;
import galnovel.indiafilings.com.ledgers.CloudRecord.Activity.CloudRecordActivity;
import galnovel.indiafilings.com.ledgers.CloudRecord.ModalClass.CustomViewPager;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.BottomSheetListenersRoot;
import galnovel.indiafilings.com.ledgers.CommonClass.CustomNavigationWidth;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Expense.Activity.NewExpense;
import galnovel.indiafilings.com.ledgers.Firebase.Chat_Intercom;
import galnovel.indiafilings.com.ledgers.Fragments.FragmentDesigns;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.barcode1.ZBarCodeScanner;
import galnovel.indiafilings.com.ledgers.bean.Helperbean;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.customer_data;
import galnovel.indiafilings.com.ledgers.bean.customer_details;
import galnovel.indiafilings.com.ledgers.businessSetting.BusinessSettings;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses drawerLayout, navigationView and the toggle field together with the drawer; drawerLayout
 * and navigationView are not declared here, so they come from DrawerActivity. Also implements
 * BottomSheetListenersRoot so bottom sheets can report clicks back through onClicked.
 */
public class MainActivity extends DrawerActivity implements BottomSheetListenersRoot {

    /**
     * Drawer toggle that can hold one task and run it only once the drawer has stopped moving.
     * handleFrame uses this, so a fragment swap picked from the drawer starts after the drawer
     * settles.
     */
    public class SmoothActionBarToggle extends ActionBarDrawerToggle {

        /**
         * Holds at most one pending task; a second call to runWhenIdle replaces an earlier one
         * that has not run yet.
         */
        private Runnable runnable;

        public SmoothActionBarToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
            super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            // Asks the activity to rebuild its options menu, so onCreateOptionsMenu runs again
            // whenever the drawer opens.
            invalidateOptionsMenu();
        }

        @Override
        public void onDrawerClosed(View view) {
            super.onDrawerClosed(view);
            // Rebuilds the options menu again once the drawer closes, the counterpart of the call
            // in onDrawerOpened.
            invalidateOptionsMenu();
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            super.onDrawerStateChanged(newState);
            // Fires only on a change into STATE_IDLE, and clears the field afterwards, so each
            // queued task runs exactly once.
            if (runnable != null && newState == DrawerLayout.STATE_IDLE) {
                runnable.run();
                runnable = null;
            }
        }

        /**
         * Nothing runs immediately. If the drawer is already idle and never changes state again,
         * the task waits until the next idle transition.
         */
        public void runWhenIdle(Runnable runnable) {
            this.runnable = runnable;
        }
    }

    //Variable Declaration
    private CustomViewPager viewpager;
    /**
     * Bottom navigation bar. The swipe listener and pageChangeListener hide it on the first page
     * and show it on any other page.
     */
    private BottomNavigationView mBottom;
    /**
     * Behavior of the in-layout bottom sheet. dialog() collapses it before opening the modal
     * add-customer sheet.
     */
    private BottomSheetBehavior mBehavior;
    private AppBarLayout appBarLayout;
    private BottomSheetDialog mBottomSheetDialog;
    private SessionClass sessionClass;
    private LinearLayout fab_layout;
    /**
     * Shared builder reused by the customer-type chooser. Each use replaces its items and listener
     * before show().
     */
    private AlertDialog.Builder builder;
    /**
     * sess is the session string sent with API calls. getsess is the business "sessid" from the
     * Business preferences. strCloudRecord copies common.cloudStorage at creation and controls the
     * first menu item.
     */
    private String sess, getsess, strCloudRecord;
    private String[] type;
    private EditText cust_busi;
    private Toolbar mToolbar;
    private View view;
    /**
     * Public static so other classes can read the same preference files. They are reassigned on
     * every onCreate.
     */
    public static SharedPreferences Session, Business, Gid;
    static SharedPreferences totArrPrefs;
    static SharedPreferences.Editor totArrEditor;
    static SharedPreferences.Editor businessEditor;
    static SharedPreferences.Editor gidEditor, empIdEditor;
    /**
     * Static so the static progressmain can toggle it. Progress is shown and hidden from here and
     * from the network callbacks.
     */
    static ProgressBar progressBar;
    static FragmentManager fragmentManager;
    private TextView tool_name, textView;
    private TabLayout tab_layout;
    private Animation animation;
    public static SharedPreferences empIdPref;
    // strings
    public static String SessionDet = "Session_Details";
    /**
     * Preference file names. Each is opened with MODE_PRIVATE in onCreate.
     */
    public static String BusinessDet = "Business_Details", accdet = "Access_Details";
    public static String giddet = "Gid_Details", totarr_det = "TotArr_Details";
    public ArrayList<Helperbean.country> countarr = new ArrayList<>();
    public ArrayList<Helperbean.state> statearr = new ArrayList<>();
    /**
     * "1" when a GSTIN was typed in the add-customer sheet and "0" otherwise. It is passed as the
     * first argument of addcustomer.
     */
    private String getcustgstst = "0";
    /**
     * gettype comes from common.getPosition() and picks the first tab shown in initGesture.
     * gst_pos mirrors getcustgstst as 1 or 0.
     */
    private int gettype, gst_pos = 0;
    /**
     * Result of the mobile duplicate check: "" means unknown or outdated, "1" means the number is
     * free, and "0" means it already exists. Every edit of the mobile field resets it to "".
     */
    private String getstatus = "";
    /**
     * 0 when no add-customer sheet is open and 1 while one is showing. It stops a second tap from
     * stacking sheets, and is reset on close, dismiss and successful submit.
     */
    private int count = 0;
    private static final String TAG = "MainActivity";
    private static final String URL = "https://play.google.com/store/apps/details?id=com.example.materialvision";
    /**
     * Access and module lists restored from JSON in onCreate. Gson returns null for a null string,
     * so when the prefs lack these keys the empty lists here are replaced by null.
     */
    public ArrayList<business_data.core_module> accarr = new ArrayList<>();
    public ArrayList<business_data.module> modarr = new ArrayList<>();
    private CognitoUser user;
    private ProgressDialog waitDialog;
    private AlertDialog userDialog;
    private String username, newLedger;
    /**
     * Access level copied from common.accessLevel. "1" adds the EXPENSE tab in initGesture.
     */
    private String getacc = "";

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Everything below sits in one try. An exception at any step prints a trace and skips all
        // later setup, leaving later views without listeners.
        try {
            //Variable Initialization
            strCloudRecord = common.cloudStorage;
            waitDialog = new ProgressDialog(this);
            // Editors are kept in static fields so the logout, switch-business and back-press
            // paths can clear these files later.
            totArrPrefs = getApplicationContext().getSharedPreferences(totarr_det, Context.MODE_PRIVATE);
            totArrEditor = totArrPrefs.edit();
            Business = getApplicationContext().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
            businessEditor = Business.edit();
            Gid = getApplicationContext().getSharedPreferences(giddet, Context.MODE_PRIVATE);
            gidEditor = Gid.edit();
            /* Employee ID Store (SharedPreference) */
            empIdPref = getSharedPreferences("employeeId", MODE_PRIVATE);
            empIdEditor = empIdPref.edit();
            SharedPreferences accessPrefs = getApplicationContext().getSharedPreferences(accdet, MODE_PRIVATE);
            SharedPreferences.Editor access = accessPrefs.edit();
            Gson gson = new Gson();
            // Both keys are JSON arrays written elsewhere. A missing key yields null here and then
            // null lists.
            String accList = accessPrefs.getString("accesslist", null);
            String modList = accessPrefs.getString("modulelist", null);
            Type listType;
            listType = new TypeToken<ArrayList<business_data.core_module>>() {
            }.getType();
            accarr = gson.fromJson(accList, listType);
            listType = new TypeToken<ArrayList<business_data.module>>() {
            }.getType();
            modarr = gson.fromJson(modList, listType);
            sessionClass = new SessionClass();
            String getname = Gid.getString("name", "");
            String getbusimg = Business.getString("imageurl", "");
            String getbusname = Business.getString("buss_name", "");
            getsess = Business.getString("sessid", "");
            // Builds "workid_token=<id JWT>;base_token=<refresh token>;<sessid>;". For example,
            // with sessid "s1" the string ends in ";s1;". This needs a current session from
            // AppHelper; without one, the chained calls throw and the try ends setup.
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            // Read once here and used only when the pager's first page is chosen in initGesture.
            gettype = common.getPosition();
            type = getResources().getStringArray(R.array.type_customer);
            mBottom = findViewById(R.id.fab_bottom);
            appBarLayout = findViewById(R.id.appbar1);
            tool_name = findViewById(R.id.tool_name);
            // BottomSheetBehavior.from needs the view with id bottom_sheet to be a child of a
            // CoordinatorLayout with this behavior. Otherwise it throws into the outer catch.
            mBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
            progressBar = findViewById(R.id.progress_bar2);
            tab_layout = findViewById(R.id.news_tab);
            viewpager = findViewById(R.id.container11);
            ImageButton ib_cloud = findViewById(R.id.ib_cloud);
            // Static handle to the support FragmentManager, replaced on each creation.
            fragmentManager = getSupportFragmentManager();
            builder = new AlertDialog.Builder(this);
            AppHelper.init(getApplicationContext());
            try {
                // Separate try so a failure reading the access level still lets the rest of
                // onCreate run. getacc then keeps "".
                getacc = common.accessLevel;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Importing animation
            animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.down_to_center);
            animation.setInterpolator(new AnticipateOvershootInterpolator());
            animation.setDuration(1000);
            tool_name.startAnimation(animation);

            //Floating Action Button
            fab_layout = findViewById(R.id.fab_fn);
            textView = findViewById(R.id.download_fab_text);
            textView.setText("Download");

            //setup toolbar
            setUpToolbar();

            // Must run before any back press, because onBackPressed anchors its Snackbar on this
            // view.
            setUpView();

            // Starts the background fetch of user details. Its result comes later through
            // getDetailsHandler.
            init();

            // Downloads state and country lists only when the cached "stateList" is missing or
            // empty. After one successful call the cache skips this on later launches.
            if (totArrPrefs.getString("stateList", "").equals("")) {
                getHelper("state_country_payment");
            }

            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so only those devices get
            // dark icons on a white bar. Older devices keep light icons on a black bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(Color.WHITE);
            } else { // We can also apply some color for lower API levels
                getWindow().setStatusBarColor(Color.BLACK);
            }

            // Only on first creation. After recreation the FragmentManager has already restored
            // container_main, so replacing it again would discard that restored fragment.
            if (savedInstanceState == null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                ft.replace(R.id.container_main, new FragmentDesigns());
                ft.commit();
            }

            // Adjusts the width of the navigation drawer using the navigationView from the parent
            // class.
            new CustomNavigationWidth(navigationView, this).setWidth();

            final FloatingActionButton fab11 = findViewById(R.id.fab_main);
            // The floating button starts hidden; when shown, a tap opens HelperCrunch.
            fab11.hide();
            fab11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MainActivity.this, HelperCrunch.class);
                    startActivity(intent);
                }
            });
            // Returning true marks the tapped item as selected in every case, even for items that
            // only open a sheet.
            mBottom.setOnNavigationItemSelectedListener
                    (new BottomNavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                            Intent intent;
                            switch (menuItem.getItemId()) {
                                case R.id.add:
                                    // Opens the add-customer sheet only if none is showing. count
                                    // goes back to 0 when that sheet closes.
                                    if (count == 0) {
                                        dialog();
                                        count = 1;
                                    }
                                    break;
                                case R.id.gstrate:
                                    intent = new Intent(MainActivity.this, GstRateActivity.class);
                                    startActivity(intent);
                                    break;
                                case R.id.gststatus:
                                    intent = new Intent(MainActivity.this, NewBusiness.class);
                                    // NEW_TASK with CLEAR_TASK removes this activity from the back
                                    // stack. Clearing the business prefs first makes NewBusiness
                                    // start without a selected business. The "pos" extra is "1"
                                    // only on this path, not on switbusi.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.putExtra("pos", "1");
                                    businessEditor.clear();
                                    businessEditor.apply();
                                    startActivity(intent);
                                    break;
                                case R.id.logout:
                                    // Signs out the Cognito user, then wipes group, business and
                                    // employee-id prefs before showing the login screen with a
                                    // cleared back stack.
                                    user.signOut();
                                    intent = new Intent(MainActivity.this, NewLogin.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    gidEditor.clear();
                                    gidEditor.apply();
                                    businessEditor.clear();
                                    businessEditor.apply();
                                    empIdEditor.clear().apply();
                                    // Google Identity sign-out has its own try, so a failure there
                                    // still lets the login screen open.
                                    try {
                                        Identity.getSignInClient(MainActivity.this).signOut();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    startActivity(intent);
                                    break;
                                case R.id.switbusi:
                                    intent = new Intent(MainActivity.this, NewBusiness.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    businessEditor.clear();
                                    businessEditor.apply();
                                    startActivity(intent);
                                    break;
                            }
                            return true;
                        }
                    });

            // Builds the pager tabs; this must run after the views above are found.
            initComponent();

            tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Exact match on "LEDGERS". Any other tab, including " EXPENSE ", sets the
                    // title to " BANKING ".
                    if (tab.getText().equals("LEDGERS")) {
                        tool_name.startAnimation(animation);
                        tool_name.setText(" LEDGERS ");
                    } else {
                        tool_name.startAnimation(animation);
                        tool_name.setText(" BANKING ");
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            // The cloud button opens the barcode scanner on top of this activity without finishing
            // it.
            ib_cloud.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, ZBarCodeScanner.class);
                startActivity(intent);
            });

            // When launched with the extra newLedger="yes", BusinessSettings opens on top right
            // after setup.
            newLedger = getIntent().getStringExtra("newLedger");
            if (newLedger != null && newLedger.equals("yes")) {
                startActivity(new Intent(MainActivity.this, BusinessSettings.class));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setUpToolbar() {
        try {
            mToolbar = findViewById(R.id.main_toolbar);
            setSupportActionBar(mToolbar);
            // The action bar title is blanked because tool_name shows the screen title instead.
            Objects.requireNonNull(getSupportActionBar()).setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUpView() {
        // The cast requires cd_main to be a CoordinatorLayout; the view is kept as the Snackbar
        // anchor.
        view = (CoordinatorLayout) findViewById(R.id.cd_main);
    }


    /**
     * Queues a fragment swap on the drawer toggle, so it runs only once the drawer is idle. The
     * title changes in the same step, after the commit, with the slide animation.
     */
    private void handleFrame(final Fragment frag, final String title) {
        toggle.runWhenIdle(new Runnable() {
            @Override
            public void run() {
                tool_name.startAnimation(animation);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                fragmentTransaction.replace(R.id.container_main, frag);
                fragmentTransaction.commit();
                tool_name.setText(title);
            }
        });
    }

    /**
     * Lets hosted fragments reach the download label inside the floating action layout.
     */
    public TextView getTextView() {
        return textView;
    }

    /**
     * Lets hosted fragments reach the app bar, for example to change its elevation.
     */
    public AppBarLayout getElevations() {
        return appBarLayout;
    }

    //*Toolbar options menu*//
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        try {
            getMenuInflater().inflate(R.menu.restore_menu, menu);
            // Cloud-record mode ("1") hides the first item of restore_menu. Otherwise that item
            // gets the person-add icon. This relies on item 0 being the one handled as R.id.logout
            // below.
            if (strCloudRecord.equals("1")) {
                menu.getItem(0).setVisible(false);
            } else {
                menu.getItem(0).setIcon(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_person_add_grey));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.chat:
                Chat_Intercom.intercommethod(MainActivity.this);
                break;
            case R.id.logout:
                // This menu item has two roles. In cloud-record mode it opens CloudRecordActivity
                // and finishes this screen; otherwise it opens the add-customer sheet, guarded by
                // count like the bottom bar.
                if (strCloudRecord.equals("1")) {
                    Intent intent = new Intent(MainActivity.this, CloudRecordActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    if (count == 0) {
                        dialog();
                        count = 1;
                    }
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // Saves the title text and whether the floating layout is visible.
            // onRestoreInstanceState puts both back after recreation.
            outState.putString("text", tool_name.getText().toString());
            boolean visiblity;
            if (fab_layout.getVisibility() == View.VISIBLE) {
                visiblity = true;
                outState.putBoolean("fabVisible", visiblity);
            } else {
                visiblity = false;
                outState.putBoolean("fabVisible", visiblity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // onRestoreInstanceState runs after onCreate, so this overrides the title onCreate set
            // for the restored screen.
            tool_name.setText(savedInstanceState.getString("text"));
            if (savedInstanceState.getBoolean("fabVisible")) {
                fab_layout.setVisibility(View.VISIBLE);
            } else {
                fab_layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the runtime for a garbage collection when the activity is torn down; it is only a
        // request.
        Runtime.getRuntime().gc();
    }

    /**
     * True for 3 seconds after the first back press. A second press in that window leaves to
     * NewBusiness.
     */
    private boolean backAgain = false;

    @Override
    public void onBackPressed() {
        try {
            // Every back press resets the shared cloud-storage flag to "0", whichever branch
            // follows.
            common.cloudStorage = "0";

            // An open drawer takes the back press first; the exit logic runs only when it is
            // closed.
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                //back button press
                if (backAgain) { // called when BackPressed() twice is pressed within 3 seconds
                    // Second press: clears business prefs with commit, which writes synchronously,
                    // before finishing and opening NewBusiness on a fresh task.
                    Intent intent = new Intent(MainActivity.this, NewBusiness.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    businessEditor.clear();
                    businessEditor.commit();
                    finish();
                    startActivity(intent);
                } else {
                    backAgain = true;
                    // First press: shows a translucent red Snackbar and arms backAgain. For
                    // example, presses at 0 s and 2 s leave the screen; presses at 0 s and 4 s
                    // show the Snackbar twice, because the handler reset backAgain at 3 s.
                    final Snackbar snackbar = Snackbar.make(view, "Exit home", Snackbar.LENGTH_SHORT);
                    snackbar.getView().setBackgroundColor(Color.RED); // For background color
                    snackbar.getView().setAlpha((float) 0.75); // For Transparency

                    snackbar.show();
                    //if user does not press back again within 3 sec back state is reset
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            backAgain = false;
                        }
                    }, 3000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClicked(String string) {
        // Callback from BottomSheetListenersRoot; it only toasts the text received.
        Toast.makeText(this.getApplicationContext(), string, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Forwards every touch on the activity to the swipe detector built in initGesture and
        // always consumes the event.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    GestureDetectorCompat gestureDetector;

    /**
     * Returns the username as the "name" result extra with RESULT_OK, using "" when it is null,
     * then closes the activity. It is reached through the OK button of an error dialog.
     */
    private void exit() {
        try {
            Intent intent = new Intent();
            if (username == null)
                username = "";

            intent.putExtra("name", username);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the user from AppHelper's current user. Failing that, it uses the "email" stored in
     * the Gid prefs, then requests that user's details in the background.
     */
    private void init() {
        try {

            username = AppHelper.getCurrUser(); //Getting the current logged in username
            if (username != null) {
                user = AppHelper.getPool().getUser(username); //Getting user details
                getDetails();
            } else {
                username = Gid.getString("email", "");
                user = AppHelper.getPool().getUser(username);
                getDetails();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On success, stores the details in AppHelper and then checks for a new device awaiting a
     * trust decision. On failure, shows an error whose OK button calls exit().
     */
    GetDetailsHandler getDetailsHandler = new GetDetailsHandler() {
        @Override
        public void onSuccess(CognitoUserDetails cognitoUserDetails) {

            try {
                closeWaitDialog();
                AppHelper.setUserDetails(cognitoUserDetails);
                //Check whether the current device is trusted
                handleTrustedDevice();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Exception e) {

            try {
                closeWaitDialog();
                showDialogMessage("Could not fetch user details!", AppHelper.formatException(e), true);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    };

    /**
     * Completion of the remember-device request. Success only closes the wait dialog; failure
     * shows an error dialog that ends the activity.
     */
    GenericHandler genericHandler = new GenericHandler() {
        @Override
        public void onSuccess() {
            //Nothing to do, device status is updated.
            closeWaitDialog();
        }

        @Override
        public void onFailure(Exception e) {
            closeWaitDialog();
            showDialogMessage("Failed to update device status", AppHelper.formatException(e), true);
        }
    };

    private void getDetails() {
        try {

            // Looks up the user by username again rather than using the field, and returns at
            // once. The result arrives on getDetailsHandler.
            AppHelper.getPool().getUser(username).getDetailsInBackground(getDetailsHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //*Progress dialog*//
    private void showWaitDialog(String message) {
        try {
            // Dismisses first so the single ProgressDialog is shown again with the new title
            // instead of staying open under the old one.
            closeWaitDialog();
            waitDialog.setTitle(message);
            waitDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeWaitDialog() {
        try {
            // Safe to call when the dialog is not showing, which happens whenever details arrive
            // without a prior showWaitDialog.
            waitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //*Device*//
    private void trustedDeviceDialog(final CognitoDevice newDevice) {

        try {
            // Local builder shadows the field of the same name, so this dialog does not disturb
            // the customer-type chooser.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Remember this device?");
            LinearLayout.LayoutParams lparams;
            lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Shows the wait dialog before the background call; genericHandler closes
                        // it on either outcome.
                        showWaitDialog("Remembering this device...");
                        updateDeviceStatus(newDevice);
                        userDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    try {
                        userDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Stored in userDialog so both buttons can dismiss it; a later showDialogMessage
            // replaces this reference.
            userDialog = builder.create();
            userDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void handleTrustedDevice() {

        try {
            CognitoDevice newDevice = AppHelper.getNewDevice();
            if (newDevice != null) {
                // Clears AppHelper's pending device before prompting, so a second details fetch
                // will not prompt for the same device again.
                AppHelper.newDevice(null);
                trustedDeviceDialog(newDevice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a one-button message dialog and keeps it in userDialog. With exit true, OK ends the
     * activity through exit(), even when dismissing throws.
     */
    private void showDialogMessage(String title, String body, final boolean exit) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title).setMessage(body).setNeutralButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    userDialog.dismiss();
                    if (exit) {
                        exit();
                    }
                } catch (Exception e) {
                    Log.e(TAG, " -- Dialog dismiss failed");
                    if (exit) {
                        exit();
                    }
                }
            }
        });
        userDialog = builder.create();
        userDialog.show();
    }

    private void updateDeviceStatus(CognitoDevice newDevice) {
        // Runs in the background; genericHandler gets the outcome.
        newDevice.rememberThisDeviceInBackground(genericHandler);
    }

    /**
     * Fetches helper lists for the given listing key. Here the session string has no business
     * sessid suffix, unlike in addcustomer and getmobiledup.
     */
    public void getHelper(final String listing) {
        try {

            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken();
            progressBar.setVisibility(View.VISIBLE);
            APIService service = apiclient.getRetrofitgetbranch().create(APIService.class);
            Call<Helperbean> call = service.get_country(sess, listing);
            call.enqueue(new Callback<Helperbean>() {
                @Override
                public void onResponse(Call<Helperbean> call, Response<Helperbean> response) {
                    progressBar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        // Only the "state_country_payment" response is stored. Both lists are
                        // saved as JSON in the TotArr prefs with commit, and the stored
                        // "stateList" makes onCreate skip this call next time.
                        if (listing.equals("state_country_payment")) {
                            countarr = response.body().getCountry();
                            statearr = response.body().getState();
                            Gson gson = new Gson();
                            String countryList = gson.toJson(countarr);
                            String stateList = gson.toJson(statearr);
                            totArrEditor.putString("countryList", countryList);
                            totArrEditor.putString("stateList", stateList);
                            totArrEditor.commit();
                            Type listType = new TypeToken<ArrayList<Helperbean.state>>() {
                            }.getType();
                            ArrayList<Helperbean.state> taskList = gson.fromJson(totArrPrefs.getString("stateList", null), listType);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Helperbean> call, Throwable t) {
                    // On network failure the progress bar is hidden and the endpoint, method and
                    // error message are reported through common.senderror. Nothing is cached, so
                    // the next launch tries again.
                    progressBar.setVisibility(View.GONE);
                    Log.d("TestTag", "addrexc: " + t);
                    common com = new common();
                    com.senderror("/m/api/helper/helper", "POST", t.getMessage(), getClass().getName(), "getHelper(final String listing)", "apiclient.getRetrofitgetbranch().create(APIService.class)", "service.get_country(sess, listing)");
                }
            });
        } catch (Exception e) {
            // Any exception while building the call, such as a missing session, hides the progress
            // bar so it does not spin forever.
            progressBar.setVisibility(View.GONE);
            Log.d("TestTag", "excu: " + e);
        }
    }

    /**
     * Builds and shows the modal add-customer sheet. Every call inflates a fresh layout, so fields
     * start empty and listeners are bound to the new views.
     */
    public void dialog() {
        try {
            // Collapses the activity's own bottom sheet first, so it does not stay expanded behind
            // the modal sheet.
            if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }

            View view = getLayoutInflater().inflate(R.layout.add_info_main, null);
            final Button typeBtn = view.findViewById(R.id.type_btn);
            final EditText gstText = view.findViewById(R.id.cust_gst);
            final EditText custName = view.findViewById(R.id.cust_name);
            cust_busi = view.findViewById(R.id.cust_busi);
            final EditText custEmail = view.findViewById(R.id.cust_email);
            final EditText custMob = view.findViewById(R.id.cust_mob);
            LinearLayout custgst = view.findViewById(R.id.cust_gstin_lay);
            LinearLayout custstatus = view.findViewById(R.id.checkgst_lay);
            LinearLayout lin_lay = view.findViewById(R.id.lin_lay);
            Button add_btn = view.findViewById(R.id.btn_add);
            ImageButton clossim = view.findViewById(R.id.close_source);

            // A tap on the sheet's background asks the window to hide the soft keyboard.
            lin_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            });

            gstText.setFocusableInTouchMode(true);

            // The close icon dismisses the sheet and resets count, so the next tap on Add can open
            // a new sheet.
            clossim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomSheetDialog.dismiss();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    count = 0;
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                }
            });

            // The type starts as "Individual". Choosing from the type list replaces the text with
            // an entry from the type_customer array.
            typeBtn.setText("Individual");

            custName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            cust_busi.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() != 0) {

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            custMob.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke drops the earlier check result. Once the text has 10 or more
                    // characters, a new duplicate check starts, one request per further change.
                    getstatus = "";
                    if (s.length() >= 10)
                        getmobiledup(String.valueOf(s));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            custEmail.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            typeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reuses the activity-wide builder; setItems replaces any earlier item list,
                    // and the chosen entry becomes the button text.
                    builder.setCancelable(true);
                    builder.setItems(type, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            typeBtn.setText(type[which]);
                            typeBtn.setTextColor(Color.BLACK);
                        }
                    });
                    builder.show();
                }
            });

            add_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty GSTIN marks the customer as GST-registered ("1", position 1); an
                    // empty one gives "0" and 0.
                    final String gstin = gstText.getText().toString().trim();
                    if (gstin.length() != 0) {
                        getcustgstst = "1";
                        gst_pos = 1;

                    } else {
                        getcustgstst = "0";
                        gst_pos = 0;
                    }
                    final String spin_val = typeBtn.getText().toString();
                    final String cust = custName.getText().toString();
                    final String company = custName.getText().toString();
                    final String busi = cust_busi.getText().toString();
                    final String email = custEmail.getText().toString();
                    final String mob = custMob.getText().toString();
                    try {
                        // Checks run in a fixed order and the first failure stops the submit:
                        // GSTIN format, name, type, mobile format, duplicate result, pending
                        // check, email. For example, mobile "12345678" has 8 characters, so it
                        // fails the under-9 length test.
                        if (getcustgstst.equals("1") && !common.validGSTIN(gstText.getText().toString())) {
                            common.showtoast("Invalid GSTIN", getApplicationContext());
                            gstText.setError("Invalid GSTIN");
                            common.requestFocus(gstText, getWindow());
                        } else if (cust.equals("")) {
                            common.showtoast("Enter customer name", getApplicationContext());
                            custName.setError("Enter customer name");
                            common.requestFocus(custName, getWindow());

                        } else if (spin_val.equals("")) {
                            common.showtoast("Select a customer type", getApplicationContext());

                        } else if (!mob.equals("") && (mob.length() < 9 || !common.isValidMobile(mob))) {
                            common.showtoast("Invalid mobile number", getApplicationContext());
                            custMob.setError("Invalid mobile number");
                            common.requestFocus(custMob, getWindow());

                        } else if ((!mob.equals("") && getstatus.equals("0"))) {
                            common.showtoast("Mobile number exist already", getApplicationContext());

                        } else if (!mob.equals("") && !getstatus.equals("1")) {
                            getmobiledup(mob);
                            common.showtoast("Checking mobile number, please try again", getApplicationContext());

                        } else if (!email.equals("") && !common.isValidEmail(email)) {
                            common.showtoast("Invalid email", getApplicationContext());
                            custEmail.setError("Invalid email");
                            common.requestFocus(custEmail, getWindow());

                        } else {
                            // All checks passed: the sheet closes and count resets before the
                            // session refresh. Later steps do not depend on the sheet.
                            mBottomSheetDialog.dismiss();
                            count = 0;
                            sessionClass.gettoken(MainActivity.this, null, progressBar);
                            sessionClass.setOnDataListener(new SessionClass.DataInterface() {
                                @Override
                                public void responseData(Login_bean response) {
                                    // Status "1" from the token refresh posts the customer
                                    // directly. "0" first calls busfor, and the customer is posted
                                    // only if that reply's status is "1". Any other status posts
                                    // nothing.
                                    if (response.getStatus().equals("1")) {
                                        // The last argument is a fixed state name; addcustomer
                                        // also writes its own fixed state values into the request.
                                        addcustomer(getcustgstst, gstin, cust, spin_val, busi, email, mob, "TAMIL NADU");
                                    } else if (response.getStatus().equals("0")) {
                                        sessionClass.busfor(MainActivity.this, progressBar);
                                        sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
                                            @Override
                                            public void responseData(business_data response) {
                                                if (response.getStatus().equals("1")) {
                                                    addcustomer(getcustgstst, gstin, cust, spin_val, busi, email, mob, "TAMIL NADU");
                                                }
                                            }
                                        });
                                    }
                                }
                            });

                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // A new dialog object each time. FLAG_NOT_TOUCH_MODAL lets touches outside the sheet
            // pass to the window behind it.
            mBottomSheetDialog = new BottomSheetDialog(this);
            mBottomSheetDialog.setContentView(view);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            }
            mBottomSheetDialog.show();

            // Covers every way the sheet closes, including swipe-down and back, so count always
            // returns to 0.
            mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mBottomSheetDialog.dismiss();
                    count = 0;
                }
            });
            // Requests the keyboard stay hidden when the sheet first appears.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Add customer

    public void addcustomer(String addcustgstts, String addgstin, String addcompany, String addcust_txp, String addbusi, String addmail, String addmob, String pos) {
        try {
            getsess = Business.getString("sessid", "");
            // Rebuilds the session string with the latest business sessid, in the same format as
            // onCreate.
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            // Without a network, the user only sees a toast and no request is made.
            if (common.isNetworkAvailable(this)) {
                progressBar.setVisibility(View.VISIBLE);
                APIService service = apiclient.getRetrofitaddcustomer().create(APIService.class);
                // Positional form fields: the customer name (addcompany) fills two slots, the
                // email fills two slots, state and country are fixed values, and the rest are
                // empty strings or "0". The pos parameter is not sent.
                Call<customer_details> call = service.insert_customer(sess, addcustgstts, addgstin, "", addcompany, addcust_txp, addbusi, addcompany, "", addmail, addmob, "", "1", "", "", "", "", "", "", "TAMIL NADU", "INDIA", "on", "", "", "", "", "", "", "TAMIL NADU", "INDIA", "0", "", "0", "0", "", "", "0", "", "", "", "", "", "", "", "", "", addmail, "0", "0", "0", "0", "0", "", "");
                call.enqueue(new Callback<customer_details>() {
                    @Override
                    public void onResponse(Call<customer_details> call, Response<customer_details> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            String status = response.body().getStatus();
                            // Status "1" opens CustomerDashboard with the new customer's id as a
                            // string extra and shows the server message. "0" only shows the
                            // message.
                            if (status.equals("1")) {
                                Intent intent;
                                intent = new Intent(MainActivity.this, CustomerDashboard.class);
                                intent.putExtra("id", response.body().getId() + "");
                                common.showtoast(response.body().getMsg(), getApplicationContext());
                                startActivity(intent);

                            } else if (status.equals("0")) {
                                common.showtoast(response.body().getMsg(), getApplicationContext());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<customer_details> call, Throwable t) {
                        // On transport failure, hides progress, tells the user to retry and
                        // reports the endpoint through senderror.
                        Log.d("TestTag", "exc: " + t);
                        progressBar.setVisibility(View.GONE);
                        common.showtoast("Failed to create customer. Please retry or contact LEDGERS support.", getApplicationContext());
                        common com = new common();
                        com.senderror("/m/api/customer/add-customer", "POST", t.getMessage(), getClass().getName(), "addcustomer(params)", "apiclient.getRetrofitaddcustomer().create(APIService.class)", "service.insert_customer(params)");
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", getApplicationContext());
            }
        } catch (Exception e) {
            // An exception while building the request, such as a missing session, only hides the
            // progress bar.
            progressBar.setVisibility(View.GONE);
        }
    }

    //getting mobile no duplicate//
    private void getmobiledup(String mobileno) {
        try {
            getsess = Business.getString("sessid", "");
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            APIService service = apiclient.getRetrofitgetcustomer().create(APIService.class);
            // Asks the customer endpoint whether the number is already used, with mode
            // "mobile_duplicate" and context "add".
            Call<customer_data> call = service.get_mobile_duplicate_cust(sess, mobileno, "mobile_duplicate", "add");
            call.enqueue(new Callback<customer_data>() {
                @Override
                public void onResponse(Call<customer_data> call, Response<customer_data> response) {
                    if (response.isSuccessful()) {
                        String status = response.body().getStatus();
                        // "1" means the number is free and unlocks the submit; "0" means it exists
                        // and blocks it. Any other status, or a failed response, leaves getstatus
                        // at "".
                        if (status.equals("1")) {
                            common.showtoast(response.body().getMsg(), getApplicationContext());
                            getstatus = "1";
                        } else if (status.equals("0")) {
                            common.showtoast(response.body().getMsg(), getApplicationContext());
                            getstatus = "0";
                        }
                    }
                }

                @Override
                public void onFailure(Call<customer_data> call, Throwable t) {
                    // On failure, getstatus stays "", so the add button keeps asking the user to
                    // retry.
                    Log.d("TestTag", "infoexc: " + t);
                    common com = new common();
                    com.senderror("/m/api/customer/list-customer", "POST", t.getMessage(), getClass().getName(), "getmobiledup(String mobile)", "apiclient.getRetrofitgetcustomer().create(APIService.class)", "service.get_mobile_duplicate_cust(params)");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static switch for the activity's progress bar. The value must be a View visibility constant
     * such as View.GONE, and onCreate must have set progressBar first.
     */
    public static void progressmain(int value) {
        progressBar.setVisibility(value);
    }

    private void initComponent() {

        // Builds the pager adapter and gestures, then links the tab strip so it shows one tab per
        // page with the titles given to the adapter.
        setupViewPager(viewpager);
        tab_layout.setupWithViewPager(viewpager);

    }

    private void setupViewPager(ViewPager viewPager) {
        initGesture();
    }


    public CognitoUser getCognitoUser() {
        return user;
    }

    private void initGesture() {


        // LEDGERS is always the first page. Access level "1" adds BANKING and EXPENSE for three
        // pages; any other level adds only " BANKING " for two.
        SectionPagerAdapter adapter = new SectionPagerAdapter(getSupportFragmentManager());

        adapter.addFragment(FragmentDesigns.newInstance(), "LEDGERS");
        Log.d("TestTag", "getacc : " + getacc);
        try {
            if (getacc.equals("1")) {
                adapter.addFragment(NewBanking.newInstance(), "BANKING");
                adapter.addFragment(NewExpense.newInstance(), " EXPENSE ");

            } else {
                adapter.addFragment(NewBanking.newInstance(), " BANKING ");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewpager.setAdapter(adapter);
        // Paging is turned off, so page changes come from the swipe detector below and tab taps.
        // The offscreen limit of 3 keeps every page alive.
        viewpager.setPagingEnabled(false);
        viewpager.setOffscreenPageLimit(3);
        DetectSwipeGestureListener detectSwipeGestureListener = new DetectSwipeGestureListener();
        detectSwipeGestureListener.setActivity(this);
        this.gestureDetector = new GestureDetectorCompat(this, detectSwipeGestureListener);
        // The custom pager passes its touch events to the same detector the activity uses in
        // onTouchEvent.
        viewpager.setGestureEvent(gestureDetector);
        // Maps gettype to the first page: 0 to page 0, 1 or 4 to page 1, and 2 or 3 to page 2. Any
        // other value leaves the pager on page 0.
        if (gettype == 3) {
            viewpager.setCurrentItem(2);

        } else if (gettype == 4 || gettype == 1) {
            viewpager.setCurrentItem(1);

        } else if (gettype == 0) {
            viewpager.setCurrentItem(0);

        } else if (gettype == 2) {
            viewpager.setCurrentItem(2);

        }


    }

    /**
     * Turns horizontal flings into page changes. It keeps its own page index (clickPosition),
     * starting at 0, apart from the pager's current item.
     */
    public class DetectSwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Bounds in pixels for horizontal travel; only flings between 10 and 1000 pixels wide
         * count.
         */
        private int MIN_SWIPE_DISTANCE_X = 10;
        private int MAX_SWIPE_DISTANCE_X = 1000;
        private int clickPosition = 0;
        private MainActivity activity = null;

        public MainActivity getActivity() {
            return activity;
        }

        public void setActivity(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Start x minus end x, so a positive value means the finger moved left. For example,
            // 500 to 300 gives 200, which counts as a swipe to the next page.
            float swipeDistanceX = e1.getX() - e2.getX();
            float swipeDistanceXAbs = Math.abs(swipeDistanceX);
            if (swipeDistanceXAbs >= MIN_SWIPE_DISTANCE_X && swipeDistanceXAbs <= MAX_SWIPE_DISTANCE_X) {
                if (swipeDistanceX > 0) {
                    // left
                    if (clickPosition < (viewpager.getAdapter().getCount() - 1)) {
                        clickPosition++;
                    }
                    viewpager.setCurrentItem(clickPosition, true);
                } else {
                    // right
                    if (viewpager.getCurrentItem() == 0) {

                        Intent intent = new Intent(MainActivity.this, ZBarCodeScanner.class);
                        intent.setAction("fromMain");
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        finish();
                    } else {
                        // Steps back, stopping at 0.
                        if (clickPosition > 0) {
                            clickPosition--;
                        }
                        viewpager.setCurrentItem(clickPosition, true);
                    }
                }
                // After any counted fling, the bottom bar shows on every page except the first.
                if (clickPosition != 0) {
                    mBottom.setVisibility(View.VISIBLE);
                } else {
                    mBottom.setVisibility(View.GONE);
                }
            }
            // Reports every fling as handled, even ones outside the distance bounds.
            return true;
        }
    }

    /**
     * Holds a SmoothActionBarToggle; handleFrame queues fragment swaps on it.
     */
    private SmoothActionBarToggle toggle;

    /**
     * Shows the bottom bar on every page except page 0, the same rule the swipe listener uses.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            try {
                if (position == 0) {
                    mBottom.setVisibility(View.GONE);
                } else
                    mBottom.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };


}
