/*
 * Lists the signed-in user's businesses in a fragment hosted by NewBusiness and walks the user
 * through opening one, ending in MainActivity. Loading first resolves a global user id (gid) when
 * none is stored, then fetches the business list. Tapping a row starts a chain of asynchronous
 * Retrofit calls: an employee access check, an optional migration with status polling, business
 * info, the business's branches, the employee's own branch, and finally the module flags. Each
 * step saves its results to SharedPreferences files or static fields of common before starting the
 * next step, so later steps and MainActivity can read them back. The isClickable and getst fields
 * are shared across the callbacks and stop a second tap or a second migration from starting while
 * a chain is running.
 */
package galnovel.indiafilings.com.ledgers.BusinessDashboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.NewBusiness;
import galnovel.indiafilings.com.ledgers.Activity.NewLogin;
import galnovel.indiafilings.com.ledgers.Adapter.AdapterListBusiness;
import galnovel.indiafilings.com.ledgers.BusinessSignup.SetupLedgers;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.Firebase.Chat_Intercom;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.bean.EmployeeAcess;
import galnovel.indiafilings.com.ledgers.bean.EmployeeDetails;
import galnovel.indiafilings.com.ledgers.bean.Gid;
import galnovel.indiafilings.com.ledgers.bean.Helperbean;
import galnovel.indiafilings.com.ledgers.bean.business_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be attached to a NewBusiness activity. onCreateView casts the host to that class, and every
 * request reports progress through NewBusiness's static showprogress.
 */
public class MyBusiness extends Fragment {
    private RecyclerView listview;
    /**
     * nolay is the empty-state layout and recyclelay holds the list; nolay() switches between
     * them. offlinelay is the offline banner with its retry button. btnlay2 is shown when there
     * are few businesses.
     */
    private LinearLayout nolay, btnlay2, recyclelay, offlinelay;
    private AdapterListBusiness mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    /**
     * The SharedPreferences files are opened in onCreateView from the name constants below.
     * TotalArr holds the country and state lists, and Access holds the module lists as JSON.
     */
    private SharedPreferences gid, business, TotalArr;//sharedpreferences
    private SharedPreferences.Editor sess_edit, gid_edit, bus_edit, totarr_edit;//sharedpreferenceseditor
    private SharedPreferences Access;//sharedprefernces
    /**
     * getgid caches the stored gid. getdata, migrate and migratestatus read it again from
     * preferences before each request, because getGid may have saved a new value in the meantime.
     */
    private String getgid, getname, username, newLedger;
    /**
     * Public names of the preference files opened in onCreateView.
     */
    public static String SessionDet = "Session_Details";
    public static String BusinessDet = "Business_Details";
    public static String status = "Status";
    public static String giddet = "Gid_Details";
    public static String totarr_det = "TotArr_Details";
    public static String accdet = "Access_Details";
    private Activity mActivity;
    /**
     * phpsess holds the PHPSESSID cookie pair taken from the last successful getbid. sess is the
     * cookie header built from the current session's id and refresh tokens. Most requests rebuild
     * sess first so it matches the current session.
     */
    private String phpsess = "", sess;
    /**
     * getdata replaces busarr as a whole on each successful load, and nolay() uses its size to
     * choose the empty or list layout.
     */
    private ArrayList<business_data.gid_data> busarr = new ArrayList<>();
    private ArrayList<Helperbean.branch> brancharr = new ArrayList<>();
    public ArrayList<Helperbean.country> countarr = new ArrayList<>();
    public ArrayList<Helperbean.state> statearr = new ArrayList<>();
    /**
     * getbid fills accarr and moduarr. getAccess later reads moduarr to set the module flags.
     */
    public ArrayList<business_data.core_module> accarr = new ArrayList<>();
    private ArrayList<business_data.module> moduarr = new ArrayList<>();
    /**
     * getbid holds the gbid of the tapped row, which getEmployeeAccess sends. getGbid, getbidname
     * and getgst remember the row while a migration runs, so migratestatus can open it afterwards.
     * getst is "1" while a migration is in progress and "0" otherwise.
     */
    private String access_token, getbid, getbidname = "", getGbid = "", getgst = "", getst = "0";
    private CognitoUser user;
    private SharedPreferences.Editor access_edit;
    /**
     * While this is false, taps on the list are ignored. It is set to false when the chain starts
     * and back to true on every stop path and in getAccess.
     */
    private boolean isClickable = true;
    /**
     * Created once in onCreateView and reused by dialog() for each migration.
     */
    private Dialog loaddialog;

    /**
     * Takes no arguments; all state is built in onCreateView.
     */
    public static MyBusiness newInstance() {
        return new MyBusiness();
    }

    /**
     * Keeps the host activity. Callbacks use mActivity for toasts, intents and preferences, so it
     * must be set before onCreateView runs.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }


    /**
     * Binds the views, opens the preference files, starts the first load and wires the refresh,
     * retry and navigation actions. Most of the setup sits in one try block, so an exception skips
     * all later steps in it, including the listeners.
     */
    @SuppressLint("CommitPrefEdits")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent and returned as the fragment's view.
        final View view = inflater.inflate(R.layout.activity_business, null);
        try {
            loaddialog = new Dialog(mActivity);
            Button fab = view.findViewById(R.id.contact);
            listview = view.findViewById(R.id.rv13);
            LinearLayout createledgers = view.findViewById(R.id.createledgers);
            progressBar = view.findViewById(R.id.progressbar);
            recyclelay = view.findViewById(R.id.recycle_lay);
            offlinelay = view.findViewById(R.id.offlinelay);
            btnlay2 = view.findViewById(R.id.btnlay2);
            nolay = view.findViewById(R.id.nolay);
            swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
            // The gid file holds the gid, name, mobile and email keys read below and in the
            // sign-out paths.
            gid = mActivity.getSharedPreferences(giddet, Context.MODE_PRIVATE);//gid
            final SharedPreferences sess = mActivity.getSharedPreferences(SessionDet, Context.MODE_PRIVATE); /*sess id*/
            business = mActivity.getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
            TotalArr = mActivity.getSharedPreferences(totarr_det, Context.MODE_PRIVATE);
            Access = mActivity.getSharedPreferences(accdet, Context.MODE_PRIVATE);
            totarr_edit = TotalArr.edit();
            sess_edit = sess.edit();
            bus_edit = business.edit();
            access_edit = Access.edit();
            // This cast throws if the host is not NewBusiness. The catch below would then leave
            // the view without a first load or listeners.
            newLedger = ((NewBusiness) mActivity).getNewLedger();
            AppHelper.init(getContext());
            // The header has the form "workid_token=<id token JWT>;base_token=<refresh token>".
            // AppHelper.init must come first because this line reads the current session from
            // AppHelper.
            this.sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken();
            gid_edit = gid.edit();
            // An empty gid means no global id has been saved yet, so getGid must run before the
            // business list can be requested.
            getgid = gid.getString("gid", "");
            getname = gid.getString("name", "");
            username = gid.getString("email", "");
            // Read only once here. The listeners below capture this value, so if it was empty at
            // creation, every refresh and retry fetches the country and state lists again while
            // this view exists, even after getHelper has stored them.
            final String stateList = TotalArr.getString("stateList", "");
            access_token = AppHelper.getCurrSession().getAccessToken().getJWTToken();
            // With a stored gid, the gid lookup is skipped and the list loads at once.
            if (getgid.equals("")) {
                getGid(access_token);
            } else {
                getdata();
            }
            // setHasFixedSize tells the RecyclerView that item changes do not resize it.
            listview.setLayoutManager(new LinearLayoutManager(mActivity));
            listview.setHasFixedSize(true);
            /*swipe refresh*/
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A swipe repeats the initial load. getdata's callbacks stop the refresh
                    // spinner; getGid's callbacks do not.
                    if (getgid.equals("")) {
                        getGid(access_token);
                    } else {
                        getdata();
                    }
                    if (stateList.equals("")) {
                        getHelper("state_country_payment");
                    }
                }
            });

            // The contact button and the create-ledgers row both open SetupLedgers.
            fab.setOnClickListener(v -> startActivity(new Intent(mActivity, SetupLedgers.class)));

            FloatingActionButton fab_main = view.findViewById(R.id.fab_main);
            fab_main.setOnClickListener(v -> {
                Chat_Intercom.intercommethod(mActivity);
            });
            createledgers.setOnClickListener(v -> startActivity(new Intent(mActivity, SetupLedgers.class)));
            LinearLayout retry = view.findViewById(R.id.retry);
            // The retry row on the offline banner runs the same steps as a swipe refresh.
            retry.setOnClickListener(v -> {
                if (getgid.equals("")) {
                    getGid(access_token);
                } else {
                    getdata();
                }
                if (stateList.equals("")) {
                    getHelper("state_country_payment");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Finds the user object that the sign-out paths in getGid and getdata call. If the current
        // user cannot be read, the email saved in the gid file is used instead.
        try {
            username = AppHelper.getCurrUser();
            user = AppHelper.getPool().getUser(username);
        } catch (Exception e) {
            username = gid.getString("email", "");
            user = AppHelper.getPool().getUser(username);
        }
        // Clears the module flags left by a business opened earlier. getAccess only raises them,
        // so without this reset a module enabled for one business would stay on for the next.
        common.paymentlink = 0;
        common.cloudStorage = "0";
        common.accessLevel = "0";
        return view;
    }

    /*get gid from global id api*/
    private void getGid(String accesstoken) {
        try {
            if (common.isNetworkAvailable(mActivity)) {
                offlinelay.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                Call<Gid> call;
                APIService globalapicall = apiclient.getRetrofitglobalidlogin().create(APIService.class);
                call = globalapicall.getglobal("ledgers", "get-user", accesstoken);
                call.enqueue(new Callback<Gid>() {
                    @Override
                    public void onResponse(Call<Gid> call, Response<Gid> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            String status = response.body().getStatus();
                            // commit writes synchronously, so the gid is already stored when
                            // getdata reads it back from preferences.
                            if (status.equals("1")) {
                                gid_edit.putString("gid", response.body().getData().getGid());
                                gid_edit.putString("name", response.body().getData().getName());
                                gid_edit.putString("mobile", response.body().getData().getMobile());
                                gid_edit.commit();
                                getdata();
                            } else if (status.equals("0")) {
                                common.showtoast("Error 110. Sorry, you do not have access to LEDGERS. Please contact LEDGERS support.", mActivity);
                                Intent login = new Intent(mActivity, NewLogin.class);
                                // NEW_TASK with CLEAR_TASK removes this activity's task, so Back
                                // cannot return to the business list after sign-out.
                                login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                user.signOut();
                                sess_edit.clear();
                                sess_edit.commit();
                                gid_edit.clear();
                                gid_edit.commit();
                                mActivity.finish();
                                startActivity(login);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Gid> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        common.showtoast("Error 101. Sorry, something went wrong. Retry or contact LEDGERS support.", mActivity);
                        common common = new common();
                        common.senderror("https://auth.example/login", "GET", t.getMessage(), this.getClass().getName(), "getGid(final String accesstoken)", "apiclient.getRetrofitglobalidlogin().create(APIService.class)", "service.getglobal(params)");
                        Intent login = new Intent(mActivity, NewLogin.class);
                        login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        user.signOut();
                        sess_edit.clear();
                        sess_edit.commit();
                        gid_edit.clear();
                        gid_edit.commit();
                        mActivity.finish();
                        startActivity(login);
                    }
                });
            } else {
                // Offline: the retry banner is shown and no request is made.
                offlay();
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", mActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*get business from ledgers api*/
    public void getdata() {
        try {
            if (common.isNetworkAvailable(mActivity)) {
                // The gid is read again from preferences so that a value just committed by getGid
                // is used.
                sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken();
                getgid = gid.getString("gid", "");
                getname = gid.getString("name", "");
                offlinelay.setVisibility(View.GONE);
                // Progress is shown through the host activity's static method, not the fragment's
                // own progressBar.
                NewBusiness.showprogress(View.VISIBLE);

                Call<business_data> call;
                APIService apiServices = apiclient.getRetrofitgetsalesby().create(APIService.class);
                call = apiServices.get_business(sess, getgid);
                call.enqueue(new Callback<business_data>() {
                    @Override
                    public void onResponse(Call<business_data> call, Response<business_data> response) {
                        swipeRefreshLayout.setRefreshing(false);
                        NewBusiness.showprogress(View.GONE);
                        if (response.isSuccessful()) {
                            String status = response.body().getStatus();
                            if (status.equals("1")) {
                                // An answer without a list counts as an empty one, so nolay shows
                                // the empty-state layout.
                                busarr = response.body().getGid_data() != null ? response.body().getGid_data() : new ArrayList<>();
                                try {
                                    if (busarr != null) {
                                        mAdapter = new AdapterListBusiness(mActivity, busarr);
                                        // Passes the same list to GstStatus and, below, to
                                        // NewBusiness.arr, so the other screens see the list as
                                        // just loaded.
                                        GstStatus.recyclelist(mActivity, busarr);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                NewBusiness.arr(busarr);
                                // Example: with 2 businesses the extra button row is shown; with 3
                                // it is hidden.
                                if (busarr.size() <= 2) {
                                    btnlay2.setVisibility(View.VISIBLE);
                                } else {
                                    btnlay2.setVisibility(View.GONE);
                                }
                                // Each load builds a new adapter, so it is installed on the list
                                // again and the click listener is attached again.
                                mAdapter.notifyDataSetChanged();
                                listview.setAdapter(mAdapter);
                                nolay();
                                mAdapter.setOnItemClickListener(new AdapterListBusiness.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, business_data.gid_data obj, int pos) {
                                        // The gbid is stored in a field because getEmployeeAccess
                                        // sends the field, not the row object. The row itself is
                                        // kept for the migration decision.
                                        getbid = obj.getGbid();
                                        getEmployeeAccess(obj);
                                    }
                                });
                            } else {
                                nolay();
                                common.showtoast(response.body().getMessage(), mActivity);
                                Intent mCallPlan = new Intent(mActivity, SetupLedgers.class);
                                startActivity(mCallPlan);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<business_data> call, Throwable t) {
                        nolay();
                        swipeRefreshLayout.setRefreshing(false);
                        NewBusiness.showprogress(View.GONE);
                        common common = new common();
                        common.senderror("/m/api/business/get-business-list", "POST", t.getMessage(), this.getClass().getName(), "getdata()", "apiclient.getRetrofitgetsalesby().create(APIService.class)", "service.get_business_info(params)");
                        Intent login = new Intent(mActivity, NewLogin.class);
                        login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        user.signOut();
                        sess_edit.clear();
                        sess_edit.commit();
                        gid_edit.clear();
                        gid_edit.commit();
                        mActivity.finish();
                        startActivity(login);

                        common.showtoast("Error 102. Something went wrong.  Retry or contact LEDGERS support.", mActivity);
                    }
                });
            } else {
                offlay();
                swipeRefreshLayout.setRefreshing(false);
                NewBusiness.showprogress(View.GONE);
                common.showtoast("Unable to connect to the internet.", mActivity);
            }
        } catch (Exception e) {
            nolay();
            swipeRefreshLayout.setRefreshing(false);
            NewBusiness.showprogress(View.GONE);
        }
    }

    /*get bid wise and save in sharedpreferences*/
    public void getbid(String GBID, final String BID_NAME, final String GSTIN) {
        try {
            if (common.isNetworkAvailable(mActivity)) {
                offlinelay.setVisibility(View.GONE);
                NewBusiness.showprogress(View.VISIBLE);
                Call<business_data> call;
                APIService apiServices = apiclient.getRetrofitgetsalesby().create(APIService.class);
                call = apiServices.get_business_info(sess, GBID, "2", BID_NAME);
                call.enqueue(new Callback<business_data>() {
                    @Override
                    public void onResponse(Call<business_data> call, Response<business_data> response) {
                        NewBusiness.showprogress(View.GONE);
                        // getst is reset on every response. A migration that led here is finished,
                        // so a later tap may start another.
                        getst = "0";
                        if (response.isSuccessful()) {
                            String status = response.body().getStatus();
                            String imageurl = response.body().getLogo();
                            String user_level = response.body().getUser_level();
                            if (status.equals("1")) {
                                getst = "0";
                                Map<String, List<String>> headermap = response.headers().toMultimap();
                                // Keeps only the name=value part of a PHPSESSID cookie. Example:
                                // "PHPSESSID=x1; path=/" is split at ";" and gives "PHPSESSID=x1".
                                // If several match, the last one wins.
                                for (int i = 0; i < headermap.get("set-cookie").size(); i++) {
                                    String value = headermap.get("set-cookie").get(i);
                                    if (value.startsWith("PHPSESSID")) {
                                        String[] results = value.split(";");
                                        phpsess = results[0];
                                    }
                                }
                                accarr = response.body().getCore_module();
                                moduarr = response.body().getModule();
                                final Gson gson = new Gson();
                                // The local String named Access hides the SharedPreferences field
                                // of the same name, which is why the read below goes through
                                // MyBusiness.this.Access.
                                String Access = gson.toJson(accarr);
                                String Module = gson.toJson(moduarr);
                                access_edit.putString("accesslist", Access);
                                access_edit.putString("modulelist", Module);
                                access_edit.commit();
                                ArrayList<business_data.core_module> accarr = gson.fromJson(MyBusiness.this.Access.getString("accesslist", null), new TypeToken<ArrayList<business_data.core_module>>() {
                                }.getType());
                                // Values joined with "" are stored as text, so a null getter
                                // result is saved as "null" rather than removing the key.
                                bus_edit.putString("bidconvert", "" + GBID); // Storing string
                                bus_edit.putString("bmaster", "" + response.body().getBmaster()); // Storing string
                                bus_edit.putString("imageurl", "" + imageurl); // Storing string
                                bus_edit.putString("sessid", "" + phpsess); // Storing string
                                bus_edit.putString("bidname", BID_NAME); // Storing string
                                bus_edit.putString("gstin", GSTIN); // Storing string
                                bus_edit.putString("plan", response.body().getPlan());
                                bus_edit.putString("userlevel", response.body().getUser_level());
                                bus_edit.putString("pan", response.body().getPan());
                                bus_edit.putString("userid", response.body().getGstid());
                                // commit is synchronous, so these keys are on disk before the
                                // branch request starts.
                                bus_edit.commit();
                                getHelper("business_branch");
                            } else {
                                // A non-"1" status ends the chain. Error codes 705 and 703 each
                                // show a toast; any other code only unlocks the list.
                                getst = "0";
                                isClickable = true;
                                String errorcode = response.body().getError_code();
                                if (errorcode.equals("705")) {
                                    Toast.makeText(mActivity, "Error 210. Please upgrade to LEDGERS 2.0. Contact LEDGERS support.", Toast.LENGTH_SHORT).show();
                                } else if (errorcode.equals("703")) {
                                    common.showtoast("Error 211. Please upgrade to LEDGERS 2.0. Contact LEDGERS support.", mActivity);
                                }
                            }
                        } else {
                            isClickable = true;
                        }
                    }

                    @Override
                    public void onFailure(Call<business_data> call, Throwable t) {
                        getst = "0";
                        isClickable = true;
                        common.showtoast("Error 103. Sorry, something went wrong. Retry or contact LEDGERS support.", mActivity);
                        NewBusiness.showprogress(View.GONE);
                        common common = new common();
                        common.senderror("/m/api/business/business-forward", "GET", t.getMessage(), this.getClass().getName(), "getbid(String bid, String bidname, String gst)", "service.get_business_info(params)", "service.get_salesby(params)");
                    }
                });
            } else {
                getst = "0";
                isClickable = true;
                offlay();
                common.showtoast("Unable to connect to the internet.", mActivity);
            }
        } catch (Exception e) {
            getst = "0";
            isClickable = true;
            NewBusiness.showprogress(View.GONE);
        }
    }

    /*fetch dynamic employees details */
    private void getEmployeeDetails() {
        try {
            if (common.isNetworkAvailable(mActivity)) {
                offlinelay.setVisibility(View.GONE);
                sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken();
                NewBusiness.showprogress(View.VISIBLE);
                Call<EmployeeDetails> call;
                APIService employeeDetail = apiclient.getEmployeeDetails().create(APIService.class);
                call = employeeDetail.getEmployee(sess, "get_branch", "session");
                call.enqueue(new Callback<EmployeeDetails>() {
                    @Override
                    public void onResponse(Call<EmployeeDetails> call, Response<EmployeeDetails> response) {
                        NewBusiness.showprogress(View.GONE);
                        if (response.isSuccessful()) {
                            try {
                                // This runs after getHelper, so these three keys overwrite the
                                // first-branch values that getHelper stored.
                                if (response.body().getStatus().equals("1")) {
                                    bus_edit.putString("branch_id", response.body().getBrancDetail().getId()); // Storing string
                                    bus_edit.putString("branch_name", response.body().getBrancDetail().getBranch()); // Storing string
                                    bus_edit.putString("buss_state", response.body().getBrancDetail().getState()); // Storing string
                                    // apply writes asynchronously, but the SharedPreferences
                                    // object updates its in-memory values at once, so getAccess
                                    // already sees them.
                                    bus_edit.apply();
                                }
                                // getAccess runs for any successful HTTP response. When the status
                                // is not "1", the first-branch values from getHelper stay in
                                // place.
                                getAccess();
                            } catch (Exception e) {
                                isClickable = true;
                                e.printStackTrace();
                            }
                        } else {
                            isClickable = true;
                        }
                    }

                    @Override
                    public void onFailure(Call<EmployeeDetails> call, Throwable t) {
                        isClickable = true;
                        NewBusiness.showprogress(View.GONE);
                        common common = new common();
                        common.senderror("/m/api/employee/get-employee", "POST", t.getMessage(), this.getClass().getName(), "getEmployeeDetails()", "apiclient.getEmployeeDetails().create(APIService.class)", "service.getEmployee(params)");
                    }
                });
            } else {
                isClickable = true;
                offlay();
                common.showtoast("Unable to connect to the internet.", mActivity);
            }
        } catch (Exception e) {
            isClickable = true;
            NewBusiness.showprogress(View.GONE);
        }
    }

    /*get branch or country/state helper data from ledgers api*/
    public void getHelper(final String id) {
        try {
            if (common.isNetworkAvailable(mActivity)) {
                offlinelay.setVisibility(View.GONE);
                sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken();
                NewBusiness.showprogress(View.VISIBLE);
                Call<Helperbean> call;
                APIService countryAPICall = apiclient.getRetrofitgetbranch().create(APIService.class);
                call = countryAPICall.get_country(sess, id);
                call.enqueue(new Callback<Helperbean>() {
                    @Override
                    public void onResponse(Call<Helperbean> call, Response<Helperbean> response) {
                        NewBusiness.showprogress(View.GONE);
                        if (response.isSuccessful() && response.body() != null) {
                            if (id.equals("business_branch")) {
                                // With no branches there is no address to store, so the chain
                                // stops here and the list is unlocked without opening the
                                // business.
                                if (response.body().getBranch() == null || response.body().getBranch().isEmpty()) {
                                    isClickable = true;
                                    return;
                                }
                                brancharr = response.body().getBranch();
                                final Gson gson = new Gson();
                                String gridliststore = gson.toJson(brancharr);
                                // The first branch in the answer becomes the business address and
                                // the active branch. getEmployeeDetails may replace the branch id,
                                // name and state afterwards.
                                bus_edit.putString("buss_add1", brancharr.get(0).getAddr1()); // Storing string
                                bus_edit.putString("buss_add2", brancharr.get(0).getAddr2()); // Storing string
                                bus_edit.putString("buss_city", brancharr.get(0).getCity()); // Storing string
                                bus_edit.putString("buss_pin", brancharr.get(0).getPincode()); // Storing string
                                bus_edit.putString("buss_country", brancharr.get(0).getCountry()); // Storing string
                                bus_edit.putString("buss_state", brancharr.get(0).getState()); // Storing string
                                bus_edit.putString("buss_gst", brancharr.get(0).getGstin()); // Storing string
                                bus_edit.putString("buss_name", brancharr.get(0).getBranch_name()); // Storing string
                                bus_edit.putString("branch_id", brancharr.get(0).getId()); // Storing string
                                bus_edit.putString("branch_name", brancharr.get(0).getBranch_name()); // Storing string
                                bus_edit.putString("bid", response.body().getBid()); // Storing string
                                // The full branch list is also kept as JSON under "business".
                                bus_edit.putString("business", gridliststore); // Storing string
                                bus_edit.apply();

                                common.setBusinessState(brancharr.get(0).getState());
                                // Next step of the open chain.
                                getEmployeeDetails();
                            } else if (id.equals("state_country_payment")) {
                                countarr = response.body().getCountry();
                                statearr = response.body().getState();
                                final Gson gson = new Gson();
                                String gridliststore = gson.toJson(countarr);
                                String statearray = gson.toJson(statearr);
                                totarr_edit.putString("countryList", gridliststore); // Storing string
                                totarr_edit.putString("stateList", statearray); // Storing string
                                totarr_edit.commit();
                                ArrayList<Helperbean.state> availablestatearr = gson.fromJson(TotalArr.getString("stateList", null), new TypeToken<ArrayList<Helperbean.state>>() {
                                }.getType());
                            }
                        } else {
                            // An unsuccessful response or an empty body unlocks the list.
                            isClickable = true;
                        }
                    }

                    @Override
                    public void onFailure(Call<Helperbean> call, Throwable t) {
                        isClickable = true;
                        NewBusiness.showprogress(View.GONE);
                        common common = new common();
                        common.senderror("/m/api/helper/helper", "POST", t.getMessage(), this.getClass().getName(), "getHelper(String id)", "apiclient.getRetrofitgetbranch().create(APIService.class)", "service.get_country(params)");
                    }
                });
            } else {
                isClickable = true;
                offlay();
                common.showtoast("Unable to connect to the internet.", mActivity);
            }
        } catch (Exception e) {
            isClickable = true;
            NewBusiness.showprogress(View.GONE);
        }
    }

    /**
     * Last step of the open chain. It turns the module list saved by getbid into flags on common,
     * copies the active business id and name into common, and opens MainActivity.
     */
    public void getAccess() {
        // The chain ends here, so a tap on My Business after coming back from MainActivity is
        // taken again.
        isClickable = true;
        try {
            // The else-if chain lets each module raise at most one flag, checked in the order
            // expense, ipaperless, epayments. For example, an enabled module whose name contains
            // both "expense" and "epayments" sets only accessLevel. A module with a status other
            // than "1" raises nothing.
            for (int j = 0; j < moduarr.size(); j++) {
                if (moduarr.get(j).getModule().contains("expense") && moduarr.get(j).getStatus().equals("1")) {
                    common.accessLevel = "1";
                } else if (moduarr.get(j).getModule().contains("ipaperless") && moduarr.get(j).getStatus().equals("1")) {
                    common.cloudStorage = "1";
                } else if (moduarr.get(j).getModule().contains("epayments") && moduarr.get(j).getStatus().equals("1")) {
                    common.paymentlink = 1;
                }
            }
            // Reads the "bid" and "buss_name" keys that getHelper saved for this business.
            common.sessionBid = business.getString("bid", "");
            common.sessionBName = business.getString("buss_name", "");
            common.sendCallMail(mActivity, "Test", "Test");
            Intent mBusiness = new Intent(mActivity, MainActivity.class);
            // Passes on the value read from the host activity in onCreateView.
            mBusiness.putExtra("newLedger", newLedger);
            // Writes out any edits still pending on the gid editor before leaving this screen.
            gid_edit.commit();
            common.setPosition(0);
            startActivity(mBusiness);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First step after a tap. It checks that the employee may use the business, then either
     * migrates it first (migration_status "1") or opens it directly (migration_status "0").
     * Failures here do not touch isClickable, since the lock has not been taken yet.
     */
    private void getEmployeeAccess(business_data.gid_data gidData) {
        try {
            if (common.isNetworkAvailable(mActivity)) {
                offlinelay.setVisibility(View.GONE);
                NewBusiness.showprogress(View.VISIBLE);
                Call<EmployeeAcess> call;
                APIService access = apiclient.getEmployeeAcess().create(APIService.class);
                // Sends the getbid field that the click listener set just before this call,
                // together with the cached gid.
                call = access.getEmployeeAccess("get_user_access", getbid, getgid);
                call.enqueue(new Callback<EmployeeAcess>() {
                    @Override
                    public void onResponse(Call<EmployeeAcess> call, Response<EmployeeAcess> response) {
                        NewBusiness.showprogress(View.GONE);
                        if (response.isSuccessful()) {
                            // A status other than "1" in employeemaster shows the access-denied
                            // dialog and opens nothing.
                            if (response.body().getEmployeemaster().getStatus().equals("1")) {
                                // While a chain is running, a new tap is dropped without any
                                // message after the access check completes.
                                if (isClickable) {
                                    if (gidData.getMigration_status().equals("1")) {
                                        // isClickable ignores further taps while the business is
                                        // being opened. Every path where the chain stops, and
                                        // getAccess at its end, sets it back to true.
                                        isClickable = false;
                                        // The migration starts only when none is already running.
                                        // The row's values are saved so migratestatus can open
                                        // this business once the migration finishes.
                                        if (getst.equals("0")) {
                                            getst = "1";
                                            getGbid = gidData.getGbid();
                                            getbidname = gidData.getBid_name();
                                            getgst = gidData.getGstin();
                                            migrate(gidData.getBmaster());
                                        }
                                    } else if (gidData.getMigration_status().equals("0")) {
                                        isClickable = false;
                                        getbid(gidData.getGbid(), gidData.getBid_name(), gidData.getGstin());
                                    } else {
                                        common.showtoast("Please contact LEDGERS team to migrate the selected Business.", mActivity);
                                    }
                                }
                            } else {
                                alertDialog();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<EmployeeAcess> call, Throwable t) {
                        NewBusiness.showprogress(View.GONE);
                        common common = new common();
                        common.senderror("/m/app/public/public-helper", "POST", t.getMessage(), this.getClass().getName(), "getEmployeeAccess(business_data.gid_data obj)", "apiclient.getEmployeeAcess().create(APIService.class)", "service.getEmployeeAccess(params)");
                    }
                });
            } else {
                offlay();
                common.showtoast("Unable to connect to the internet.", mActivity);
            }

        } catch (Exception e) {
            NewBusiness.showprogress(View.GONE);
            e.printStackTrace();
        }
    }

    /*access alert dialog*/

    public void alertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyCustomAlert1);
        builder.setTitle("Access Denied");
        builder.setMessage(getResources().getString(R.string.employee_access));
        builder.setPositiveButton("AGREE",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /*others*/
    public void nolay() {
        try {
            offlinelay.setVisibility(View.GONE);
            if (busarr.size() == 0) {
                recyclelay.setVisibility(View.GONE);
                nolay.setVisibility(View.VISIBLE);
            } else {
                recyclelay.setVisibility(View.VISIBLE);
                nolay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows only the offline banner. Callers hide it again when the next request starts.
     */
    public void offlay() {
        offlinelay.setVisibility(View.VISIBLE);
    }


    /**
     * Shows the migration progress dialog. It cannot be cancelled by the user; it is closed by
     * migratestatus or by its own timer.
     */
    public void dialog() {
        loaddialog.setContentView(R.layout.activity_migration);
        loaddialog.setCancelable(false);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(loaddialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        final ProgressBar bufferdProgress = loaddialog.findViewById(R.id.progress_buffered);
        final Handler handler = new Handler();
        // advance the progress bar once per second and close the dialog after it passes 100
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Counts from the bar's current value. Resetting it to 0 on dismiss makes the next
                // dialog start from zero, so the timer closes it after about 101 one-second ticks.
                int newProg = bufferdProgress.getProgress() + 1;
                bufferdProgress.setProgress(newProg);
                if (newProg > 100) {
                    bufferdProgress.setProgress(0);
                    loaddialog.dismiss();
                }
                // The runnable posts itself again on every tick, including after it has dismissed
                // the dialog.
                handler.postDelayed(this, 1000);
            }

        }, 1000);
        loaddialog.show();
        // The full-width, wrap-height size is applied to the dialog's window after it is shown.
        loaddialog.getWindow().setAttributes(layoutParams);
    }

    /*business migration*/
    public void migrate(final String Bmaster) {
        try {
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken();
            getgid = gid.getString("gid", "");
            if (common.isNetworkAvailable(mActivity)) {
                offlinelay.setVisibility(View.GONE);
                Call<String> call;
                APIService apiServices = apiclient.getRetrofitgetinvdet().create(APIService.class);
                call = apiServices.migrate_api(sess, getgid, Bmaster);
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            try {
                                // The response body is not read. Polling starts with status "0" so
                                // that the first poll opens the progress dialog.
                                migratestatus(Bmaster, "0");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            getst = "0";
                            isClickable = true;
                            common.showtoast("Failed to migrate business." + "Retry or contact Ledgers support", mActivity);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        getst = "0";
                        isClickable = true;
                        common.showtoast("Failed to migrate business." + "Retry or contact Ledgers support", mActivity);
                        common common = new common();
                        common.senderror("/m/api/invoice/migration/migration-call", "GET", t.getMessage(), this.getClass().getName(), "migrate(String bmaster)", "apiclient.getRetrofitgetinvdet().create(APIService.class)", "service.migrate_api(params)");
                    }
                });
            } else {
                getst = "0";
                isClickable = true;
                common.showtoast("Unable to connect to the internet.", mActivity);
            }
        } catch (Exception e) {
            getst = "0";
            isClickable = true;
            common.showtoast("Failed to migrate business." + "Retry or contact Ledgers support", mActivity);
        }
    }

    /*migration status*/
    public void migratestatus(final String Bmaster, final String status) {
        sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken();
        getgid = gid.getString("gid", "");
        if (common.isNetworkAvailable(mActivity)) {
            offlinelay.setVisibility(View.GONE);
            try {
                // Only the first poll opens the dialog, so later polls do not show it a second
                // time.
                if (status.equals("0")) {
                    dialog();
                }
                Call<business_data> call;
                APIService apiServices = apiclient.getRetrofitgetinvdet().create(APIService.class);
                call = apiServices.migrate_status_api(sess, getgid, Bmaster);
                call.enqueue(new Callback<business_data>() {
                    @Override
                    public void onResponse(Call<business_data> call, Response<business_data> response) {
                        Log.d("TestTag", "bus2: " + new Gson().toJson(response.body()));
                        // A status other than "1" is a failed poll, like an error answer.
                        if (response.isSuccessful() && response.body().getStatus().equals("1")) {
                            if (response.body().getStatus().equals("1")) {
                                try {
                                    // Process "1" with migration "1" means the migration is still
                                    // running. Another poll is sent as soon as this answer
                                    // arrives, and the dialog stays open.
                                    if (response.body().getProcess().equals("1") && response.body().getMigration().equals("1")) {
                                        migratestatus(Bmaster, "1");
                                    } else if (response.body().getProcess().equals("0") && response.body().getMigration().equals("0")) {
                                        common.showtoast("Business has been migrated successfully", mActivity);
                                        getbid(getGbid, getbidname, getgst);
                                        if (loaddialog != null) {
                                            loaddialog.dismiss();
                                        }
                                    } else {
                                        getst = "0";
                                        isClickable = true;
                                        if (loaddialog != null) {
                                            loaddialog.dismiss();
                                        }
                                        common.showtoast("Business migration error", mActivity);
                                    }

                                } catch (Exception e) {
                                    getst = "0";
                                    isClickable = true;
                                    if (loaddialog != null) {
                                        loaddialog.dismiss();
                                    }
                                    common.showtoast("Failed to get migration status." + "Retry or contact Ledgers support", mActivity);
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            getst = "0";
                            isClickable = true;
                            if (loaddialog != null) {
                                loaddialog.dismiss();
                            }
                            common.showtoast("Failed to get migration status." + "Retry or contact Ledgers support", mActivity);
                        }
                    }

                    @Override
                    public void onFailure(Call<business_data> call, Throwable t) {
                        getst = "0";
                        isClickable = true;
                        if (loaddialog != null) {
                            loaddialog.dismiss();
                        }
                        common.showtoast("Failed to get migration status." + "Retry or contact Ledgers support", mActivity);
                        common common = new common();
                        common.senderror("/m/api/invoice/migration/get-migration-status", "GET", t.getMessage(), this.getClass().getName(), "migratestatus(String bmaster, String status)", "apiclient.getRetrofitgetinvdet().create(APIService.class)", "service.migrate_status_api(params)");
                    }
                });
            } catch (Exception e) {
                getst = "0";
                isClickable = true;
                if (loaddialog != null) {
                    loaddialog.dismiss();
                }
                common.showtoast("Failed to get migration status." + "Retry or contact Ledgers support", mActivity);
            }
        } else {
            getst = "0";
            isClickable = true;
            if (loaddialog != null) {
                loaddialog.dismiss();
            }
            common.showtoast("Unable to connect to the internet.", mActivity);
        }
    }

}
