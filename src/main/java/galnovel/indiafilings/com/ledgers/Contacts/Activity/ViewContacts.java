/*
 * Shows one estimate (or invoice) as a server-rendered page in a WebView and prepares the same
 * estimate for a connected receipt printer, with share, dial and customer-dashboard actions in a
 * bottom bar. onCreate reads the session, business and access preferences and the intent extras,
 * then asks SampleSession for a token. When that succeeds, either directly or after busfor
 * succeeds, it calls preview and print together. preview loads the page URL into the WebView,
 * while print stores the estimate data in invoices and Myarritems, which printBill later turns
 * into a receipt. Each network method rebuilds the shared sess cookie string right before its
 * request, and the Download task fills bm_logo for the receipt header.
 */
package galnovel.indiafilings.com.ledgers.Contacts.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.Activity.CustomerDashboard;
import galnovel.indiafilings.com.ledgers.Activity.ManageEstimate;
import galnovel.indiafilings.com.ledgers.Activity.Manage_Invoice;
import galnovel.indiafilings.com.ledgers.Activity.NewEstimate;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.BaseApplication;
import galnovel.indiafilings.com.ledgers.CommonClass.Sampleclass;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.PrinterActivity;
import galnovel.indiafilings.com.ledgers.Utils.PrinterCommands;
import galnovel.indiafilings.com.ledgers.Utils.SampleSession;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.invoice_det;
import galnovel.indiafilings.com.ledgers.bean.whatsapp_bean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utils.AidlUtil;

/**
 * Screen state is filled in steps: onCreate sets the preferences, intent values and views, the
 * Retrofit callbacks later fill invoices, Myarritems and aliasName, and the background logo
 * download fills bm_logo. printBill reads all of them.
 */
public class ViewContacts extends AppCompatActivity {
    /**
     * Module permissions parsed from the JSON kept under "accesslist". Gson returns null when
     * nothing is stored, which is why the Edit menu handler checks for null before scanning the
     * list.
     */
    public ArrayList<business_data.core_module> accarr = new ArrayList<>();
    /**
     * Names of the three private preference files opened in onCreate: session tokens, business
     * data and access rights.
     */
    public static String SessionDet = "Session_Details";
    public static String BusinessDet = "Business_Details";
    public static String accdet = "Access_Details";
    /**
     * Static list holding the estimates from the last print response. Only element 0 is used. It
     * is reset to an empty list in onCreate, and printBill treats an empty list as "not loaded
     * yet".
     */
    static ArrayList<invoice_det.inv_data.invoice> invoices;
    /**
     * The id, number, type, customer id and mobile come from intent extras. bmaster and sessid
     * come from the business preferences, and gettype decides where Home and Back navigate.
     */
    private String getcookie, getrefresh, gettype, getbmaster, getinv_id, getcusid, getinvnum, getsess, getmobile;
    private SharedPreferences Session, Business, Access;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout linearLayout;
    /**
     * sess is the cookie-style header sent with every request. imageURL is the stored business
     * logo address checked before the logo is downloaded.
     */
    private String sess, imageURL;
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * One Dialog instance is reused every time the SMS bottom-bar item is tapped. Its content view
     * is set again on each use.
     */
    private Dialog editdialog;
    /**
     * Display name taken from the preview response. printBill prints it only when the estimate has
     * no business name.
     */
    private String aliasName;
    private Toolbar toolbar;
    /**
     * Token helper whose callbacks decide whether preview and print run. It is created in onCreate
     * before any listener is attached.
     */
    private SampleSession sessionClass;
    //bottom navigation view
    private BottomNavigationView mBottom;
    private BaseApplication baseapp;
    private PrinterActivity printerActivity;
    /**
     * Set to "1" by printBill when it has to request the estimate data before printing.
     */
    private String sta = "";
    private SharedPreferences.Editor bus_edit, access_edit;
    /**
     * Line items of the first estimate in the print response. printBill prints them as table rows.
     */
    private ArrayList<invoice_det.inv_data.invoice.items> Myarritems;
    /**
     * Logo bitmap written by the Download task on a background thread. It stays null when the
     * download is skipped, fails or has not finished yet, and printBill then leaves out the logo.
     */
    private Bitmap bm_logo;

    /**
     * On API levels 21 to 24, the night bits of uiMode are cleared before the configuration is
     * applied. These versions therefore always resolve day-mode resources, whatever the system
     * setting is.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                overrideConfiguration.uiMode = overrideConfiguration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK;
            }
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Must run after setContentView because it looks up the toolbar in the inflated layout. The
     * title is fixed to "View Estimate" for every type, and the Up arrow is routed through
     * onOptionsItemSelected.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("View Estimate");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.colorPrimary);
    }

    /**
     * The print action is hidden when no printer is connected at the time the menu is built. It is
     * not shown again later if a printer connects.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.manu_est, menu);
        MenuItem item = menu.findItem(R.id.actionPrint);
        if (!AidlUtil.getInstance().isConnect()) {
            item.setVisible(false);
        }
        return true;
    }

    /**
     * Home returns to the invoice list (with action "invoice") or the estimate list, depending on
     * gettype, and closes this screen. Any other type does nothing. Print asks for confirmation
     * first. Edit opens NewEstimate only when the "edit-estimates" module has status "1".
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) { //Intents coming while clicking the menu items
        //Handle the main tool bar button click
        if (item.getItemId() == android.R.id.home) {
            if (gettype.equals("invoice")) {
                Intent intent = new Intent(ViewContacts.this, Manage_Invoice.class);
                intent.setAction("invoice");
                startActivity(intent);
                finish();
            } else if (gettype.equals("estimate")) {
                Intent intent = new Intent(ViewContacts.this, ManageEstimate.class);
                startActivity(intent);
                finish();
            }
        } else if (item.getItemId() == R.id.actionPrint) {
            // The confirmation dialog uses the shared dialog layout. Its OK button checks the
            // printer connection again, since it may have dropped after the menu was built, and
            // the dialog stays open when it has.
            AlertDialog.Builder builder = new AlertDialog.Builder(ViewContacts.this, R.style.MyCustomAlert3);
            LayoutInflater inflater = getLayoutInflater();
            final View dialogLayout = inflater.inflate(R.layout.dialog, null);
            builder.setView(dialogLayout);
            final AlertDialog alertDialog = builder.create();
            TextView alertmessage = dialogLayout.findViewById(R.id.alertmessage);
            alertmessage.setText("Print Estimate?");
            Button crane_ok = dialogLayout.findViewById(R.id.crane_ok);
            Button crane_cancel = dialogLayout.findViewById(R.id.crane_cancel);
            crane_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!AidlUtil.getInstance().isConnect()) {
                        Toast.makeText(ViewContacts.this, "Printer Service is not available", Toast.LENGTH_SHORT).show();
                    } else {
                        printBill();
                        alertDialog.dismiss();
                    }
                }
            });
            crane_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        } else if (item.getItemId() == R.id.actionEdit) {
            // The loop stops at the first "edit-estimates" entry. If the module is missing from
            // the list, tapping Edit does nothing and shows no message.
            if (accarr != null) for (business_data.core_module cm : accarr) {
                if (cm.getModule().equals("edit-estimates")) {
                    if (cm.getStatus().equals("1")) {
                        Intent intent = new Intent(ViewContacts.this, NewEstimate.class);
                        intent.putExtra("est_num", getinvnum);
                        startActivity(intent);
                    } else {
                        common.showtoast("You do not have access to edit estimate. Contact your LEDGERS administrator.", getApplicationContext());
                    }
                    break;
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Setup order matters: preferences and intent extras are read before any request builds sess,
     * and AppHelper.init runs before AppHelper.getCurrSession is used. The whole body sits in one
     * try block, so an exception partway through only logs and leaves the rest of the screen
     * unconfigured.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_view);
        //getting all details
        try {
            sessionClass = new SampleSession();
            Session = getApplicationContext().getSharedPreferences(SessionDet, MODE_PRIVATE);
            Business = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
            // The list starts empty so that printBill, if used before print returns, sees size 0
            // and requests the data instead of printing.
            invoices = new ArrayList<>();
            bus_edit = Business.edit();
            Access = getApplicationContext().getSharedPreferences(accdet, MODE_PRIVATE);
            access_edit = Access.edit();
            Gson gson = new Gson();
            String jsonText = Access.getString("accesslist", null);
            // The TypeToken keeps the generic element type, so Gson builds core_module objects
            // rather than untyped maps.
            ArrayList<business_data.core_module> text = gson.fromJson(jsonText, new TypeToken<ArrayList<business_data.core_module>>() {
            }.getType());
            accarr = text;
            baseapp = new BaseApplication();
            printerActivity = new PrinterActivity();
            //getting data from the intent
            getinv_id = getIntent().getStringExtra("id");
            getinvnum = getIntent().getStringExtra("number");
            gettype = getIntent().getStringExtra("type");
            getcusid = getIntent().getStringExtra("cusid");
            getmobile = getIntent().getStringExtra("mobile");
            //Finding the id's of the layout
            webView = findViewById(R.id.webView1);
            linearLayout = findViewById(R.id.no_netlay);
            progressBar = findViewById(R.id.progressbar);
            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
            //getting Tokens from shared prefferences
            AppHelper.init(getApplicationContext());

            // The logo is fetched only when three things hold: the stored image URL is not blank,
            // a printer is connected right now, and the URL is neither of the two default logo
            // addresses. The URL is Base64 encoded with Base64.NO_WRAP, URL-encoded and sent as
            // the p query parameter.
            imageURL = Business.getString("imageurl", "");
            if (imageURL != null && !imageURL.isEmpty() && !imageURL.trim().equals("")) {
                if (AidlUtil.getInstance().isConnect()) {
                    if (!imageURL.trim().equals("https://app-main.example/m/app/assets/images/logo/logo.png") && !imageURL.trim().equals("https://app-alt.example/m/app/assets/images/logo/logo.png")) {
                        String encoded = URLEncoder.encode(Base64.encodeToString(imageURL.getBytes(), Base64.NO_WRAP), "UTF-8");
                        new ViewContacts.Download().execute(new String[]{"http://203.0.113.10/logo/cntlogo.php?p=" + encoded});
                    }
                }
            }
            getcookie = Session.getString("token", "");

            getrefresh = Session.getString("refresh", "");
            getbmaster = Business.getString("bmaster", "");
            getsess = Business.getString("sessid", "");
            editdialog = new Dialog(ViewContacts.this);
            // Cookie format example: with JWT "J", refresh token "R" and stored sessid "S", the
            // header is "workid_token=J;base_token=R;S;". The same string is rebuilt inside each
            // network method so that refreshed tokens are picked up.
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

            initToolbar();
            // Initial load: status "1" from the token check loads the page and the print data.
            // Status "0" first runs busfor and loads only if its own result has status "1". The
            // progress bar, not the swipe spinner, is shown.
            sessionClass.gettoken(ViewContacts.this, null, progressBar, linearLayout);
            sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                @Override
                public void responseData(Login_bean loginBeans) {
                    try {
                        if (loginBeans.getStatus().equals("1")) {
                            preview(getinv_id, getbmaster, gettype);
                            print(getinvnum);

                        } else if (loginBeans.getStatus().equals("0")) {
                            sessionClass.busfor(ViewContacts.this, progressBar, linearLayout);
                            sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                @Override
                                public void responseData(business_data model) {
                                    if (model.getStatus().equals("1")) {
                                        preview(getinv_id, getbmaster, gettype);
                                        print(getinvnum);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //configure the web view
            final WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.setInitialScale(1);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(false);
            webView.getSettings().setBuiltInZoomControls(true);

            // Pull-to-refresh is allowed only while the page is scrolled to the very top.
            // Otherwise, swiping down inside scrolled content would start a reload instead of
            // scrolling the page.
            webView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (webView.getScrollY() == 0)
                        swipeRefreshLayout.setEnabled(true);
                    else
                        swipeRefreshLayout.setEnabled(false);
                }
            });
            // Refresh runs the same token flow as startup. It passes the SwipeRefreshLayout
            // instead of the progress bar, so the swipe spinner shows progress, and preview and
            // print stop it when they respond.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    sessionClass.gettoken(ViewContacts.this, swipeRefreshLayout, null, linearLayout);
                    sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                        @Override
                        public void responseData(Login_bean loginBeans) {
                            if (loginBeans.getStatus().equals("1")) {
                                preview(getinv_id, getbmaster, gettype);
                                print(getinvnum);
                            } else if (loginBeans.getStatus().equals("0")) {
                                sessionClass.busfor(ViewContacts.this, null, linearLayout);
                                sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                    @Override
                                    public void responseData(business_data model) {
                                        if (model.getStatus().equals("1")) {
                                            preview(getinv_id, getbmaster, gettype);
                                            print(getinvnum);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            });
            // Retry button inside the offline layout that preview shows. It repeats the startup
            // flow with the progress bar.
            final LinearLayout ret = findViewById(R.id.retry);
            ret.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sessionClass.gettoken(ViewContacts.this, null, progressBar, linearLayout);
                    sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                        @Override
                        public void responseData(Login_bean loginBeans) {
                            if (loginBeans.getStatus().equals("1")) {
                                preview(getinv_id, getbmaster, gettype);
                                print(getinvnum);
                            } else if (loginBeans.getStatus().equals("0")) {
                                sessionClass.busfor(ViewContacts.this, progressBar, linearLayout);
                                sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                                    @Override
                                    public void responseData(business_data model) {
                                        if (model.getStatus().equals("1")) {
                                            preview(getinv_id, getbmaster, gettype);
                                            print(getinvnum);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            });
            //bottom bar navigation
            mBottom = findViewById(R.id.fab_bottom);
            // Every item returns true so it is shown as selected. WhatsApp sends phone "0",
            // leaving the recipient to the server. SMS and Call work only when no printer is
            // connected. Customer opens the dashboard for getcusid when online.
            mBottom.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.whats:
                            sendwhats(getinvnum, "0");
                            break;
                        case R.id.mess:
                            if (AidlUtil.getInstance().isConnect()) {
                                common.showtoast("Not available", getApplicationContext());
                            } else {
                                editdialog.setContentView(R.layout.add_email_dialog);
                                editdialog.setCancelable(true);
                                // The window attributes are copied, set to full width, and applied
                                // only after show(), which is when the dialog window has its final
                                // parameters.
                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                Window window = editdialog.getWindow();
                                lp.copyFrom(window.getAttributes());
                                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                final EditText inputEdit = editdialog.findViewById(R.id.input_edit);
                                // The phone input type brings up the numeric dial pad. Anything
                                // non-empty is sent as typed, with no further format check.
                                inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                                ImageButton inputOk = editdialog.findViewById(R.id.input_ok);
                                TextView title = editdialog.findViewById(R.id.title);
                                TextView mess = editdialog.findViewById(R.id.mess);
                                title.setText("Enter mobile");
                                mess.setText("Enter the mobile number to send the message");
                                ImageButton input_source = editdialog.findViewById(R.id.close_source);
                                input_source.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        editdialog.dismiss();
                                    }
                                });
                                inputOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String input = inputEdit.getText().toString();
                                        if (input.equals("")) {
                                            common.showtoast("Enter the mobile number", getApplicationContext());
                                        } else {
                                            sendsms(getinvnum, input);
                                            editdialog.dismiss();
                                        }
                                    }
                                });
                                editdialog.show();
                                editdialog.getWindow().setAttributes(lp);
                            }
                            break;
                        case R.id.call:
                            if (AidlUtil.getInstance().isConnect()) {
                                common.showtoast("Not available", getApplicationContext());
                            } else {
                                // An empty stored mobile number shows a toast instead of opening
                                // the dialer.
                                if (getmobile.equals("") && getmobile.length() == 0) {
                                    Toast.makeText(ViewContacts.this, "No contact number", Toast.LENGTH_LONG).show();
                                } else {
                                    // ACTION_DIAL only opens the dialer with the number filled in.
                                    // The user still places the call.
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:" + getmobile));
                                    startActivity(intent);
                                }
                            }
                            break;
                        case R.id.cust:
                            if (common.isNetworkAvailable(ViewContacts.this)) {
                                Intent in = new Intent(ViewContacts.this, CustomerDashboard.class);
                                in.putExtra("id", getcusid);
                                startActivity(in);
                            } else {
                                common.showtoast("Unable to connect to the internet.", getApplicationContext());
                            }
                            break;
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //preview the bill/invoice data
    private void preview(final String id, String bmaster, final String type) {
        getsess = Business.getString("sessid", "");
        sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
        if (common.isNetworkAvailable(ViewContacts.this)) {
            linearLayout.setVisibility(View.GONE);
            try {
                APIService service = apiclient.getRetrofitcreateinv().create(APIService.class);
                Call<business_data> call = service.get_preview(sess, id, bmaster, type);
                call.enqueue(new Callback<business_data>() {
                    @Override
                    public void onResponse(@NonNull Call<business_data> call, @NonNull Response<business_data> response) {
                        // The spinner is stopped before the body is checked, so it ends for every
                        // HTTP result.
                        swipeRefreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            if (response.body().getStatus().equals("1")) {
                                String url = response.body().getUrl();
                                aliasName = response.body().getAliasName();
                                String pdfurl = response.body().getPdf_url();
                                try {
                                    // The server sends the page URL percent-encoded, so a sequence
                                    // such as "%2F" becomes "/" before loading.
                                    String urlDecode = URLDecoder.decode(url, "UTF-8");
                                    URLDecoder.decode(pdfurl, "UTF-8");
                                    webView.getSettings().setJavaScriptEnabled(true);
                                    webView.getSettings().setLoadWithOverviewMode(true);
                                    webView.getSettings().setUseWideViewPort(true);
                                    webView.setInitialScale(1);
                                    webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                                    webView.setScrollbarFadingEnabled(false);
                                    webView.getSettings().setBuiltInZoomControls(true);
                                    // A new client is installed on each successful response. It
                                    // hides the WebView behind the progress bar while a page loads
                                    // and shows it again when loading finishes.
                                    webView.setWebViewClient(new WebViewClient() {

                                        @Override
                                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                            progressBar.setVisibility(View.VISIBLE);
                                            webView.setVisibility(View.GONE);
                                            super.onPageStarted(view, url, favicon);
                                        }

                                        @Override
                                        public void onPageFinished(WebView view, String url) {
                                            progressBar.setVisibility(View.GONE);
                                            webView.setVisibility(View.VISIBLE);
                                            super.onPageFinished(view, url);
                                        }

                                        // Returning true cancels the WebView's own handling of
                                        // every link. An "intent:" link is parsed and started as a
                                        // browsable intent with its component and selector
                                        // cleared, so only browsable activities can match it. An
                                        // "https:" link is loaded in this WebView, and any other
                                        // scheme is ignored.
                                        @Override
                                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                            if (url.startsWith("intent:")) {
                                                Intent intent = null;
                                                try {
                                                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                                    intent.setComponent(null);
                                                    intent.setSelector(null);
                                                    // NEW_TASK with CLEAR_TASK starts the target in a
                                                    // fresh task, separate from this screen's back
                                                    // stack. A parse error or a missing handler is only
                                                    // logged.
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    view.getContext().startActivity(intent);
                                                } catch (URISyntaxException | ActivityNotFoundException e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (url.startsWith("https:")) {
                                                view.loadUrl(url);
                                            }
                                            return true;
                                        }
                                    });
                                    webView.loadUrl(urlDecode);


                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }

                    // On a transport failure, the user sees the error-code toast and senderror
                    // reports the endpoint, HTTP method, message, class and method that failed.
                    @Override
                    public void onFailure(Call<business_data> call, Throwable t) {
                        common.showtoast("Error 104. Unable to fetch details. Please retry or contact LEDGERS support.", getApplicationContext());
                        swipeRefreshLayout.setRefreshing(false);
                        Log.d("TestTag", "exc: " + t);
                        common baseActivity = new common();
                        baseActivity.senderror("/m/api/invoice/encode_url_generate", "GET", t.getMessage(), getClass().getName(), "preview(final String id,final String bmaster,String type)", "apiclient.getRetrofitcreateinv().create(APIService.class)", "service.get_preview(params)");

                    }
                });
            } catch (Exception e) {
                swipeRefreshLayout.setRefreshing(false);
                Log.d("TestTag", "Exception2 : " + e);

            }
        } else {
            // Offline branch: the page is hidden and the retry layout is shown, so the user can
            // try again with the Retry button.
            webView.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
            common.showtoast("Unable to connect to the internet.", ViewContacts.this);
        }
    }

    //Print data
    private void print(String getinvnum) {
        getsess = Business.getString("sessid", "");
        sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
        if (common.isNetworkAvailable(ViewContacts.this)) {
            linearLayout.setVisibility(View.GONE);
            try {
                APIService service = apiclient.getRetrofitgetinvdet().create(APIService.class);
                Call<invoice_det.inv_data> call = service.get_estimate_details(sess, getinvnum);
                call.enqueue(new Callback<invoice_det.inv_data>() {
                    @Override
                    public void onResponse(@NonNull Call<invoice_det.inv_data> call, @NonNull final Response<invoice_det.inv_data> response) {
                        swipeRefreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            try {
                                invoices = response.body().getInvoice();
                                Myarritems = invoices.get(0).getItems();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<invoice_det.inv_data> call, Throwable t) {
                        swipeRefreshLayout.setRefreshing(false);
                        common baseActivity = new common();
                        baseActivity.senderror("/m/api/invoice/get-estimate-api", "POST", t.getMessage(), getClass().getName(), "print(String invnum)", "apiclient.getRetrofitgetinvdet().create(APIService.class)", "service.get_estimate_details(params)");
                    }
                });
            } catch (Exception e) {
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
            common.showtoast("Unable to connect to the internet.", ViewContacts.this);
        }

    }

    //send whatsapp
    public void sendwhats(String estno, String phoneno) {
        getsess = Business.getString("sessid", "");
        sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
        if (common.isNetworkAvailable(this)) {
            try {
                final APIService service = apiclient.getRetrofitgetinvdet().create(APIService.class);
                final Call<whatsapp_bean> call = service.sendwhatsapp(sess, "1", "1", estno, "whatsapp", phoneno);
                call.enqueue(new Callback<whatsapp_bean>() {
                    @Override
                    public void onResponse(@NonNull Call<whatsapp_bean> call, @NonNull Response<whatsapp_bean> response) {
                        if (response.isSuccessful()) {
                            common.showtoast(response.body().getMessage(), getApplicationContext());
                            if (response.body().getStatus().equals("1")) {
                                PackageManager pm = getApplicationContext().getPackageManager();
                                Intent txtIntent = new Intent(android.content.Intent.ACTION_VIEW);
                                try {
                                    // URLEncoder encodes form-style, so spaces in the text become
                                    // "+", for example "Hi there" becomes "Hi+there".
                                    String whatsAppUrl = "https://api.whatsapp.com/send?phone=" + response.body().getPhone() + "&text=" + URLEncoder.encode(response.body().getText(), "UTF-8");
                                    // Limiting the intent to the com.whatsapp package stops a
                                    // browser or another app from taking the link.
                                    txtIntent.setPackage("com.whatsapp");
                                    txtIntent.setData(Uri.parse(whatsAppUrl));
                                    if (txtIntent.resolveActivity(pm) != null) {
                                        startActivity(txtIntent);
                                    }
                                } catch (Exception em) {
                                    em.printStackTrace();
                                }
                            } else {
                                common.showtoast(response.body().getMessage(), getApplicationContext());
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<whatsapp_bean> call, Throwable t) {
                        common.showtoast("Failed to generate Whatsapp link. Please retry or contact LEDGERS support.", getApplicationContext());
                        Log.d("TestTag", "exc: " + t);
                        common baseActivity = new common();
                        baseActivity.senderror("/m/api/invoice/resend_whatsapp", "POST", t.getMessage(), getClass().getName(), "sendwhats(String estno, final String phoneno)", "apiclient.getRetrofitgetinvdet().create(APIService.class)", "service.sendwhatsapp(params)");
                    }
                });
            } catch (Exception e) {
                Log.d("TestTag", "excu: " + e);
            }
        } else {
            common.showtoast("Unable to connect to the internet.", ViewContacts.this);
        }
    }

    //send sms
    public void sendsms(final String estno, final String phoneno) {
        getsess = Business.getString("sessid", "");
        sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
        if (common.isNetworkAvailable(this)) {
            try {
                APIService service = apiclient.getRetrofitgetinvdet().create(APIService.class);
                Call<whatsapp_bean> call = service.sendsms(sess, "1", "1", estno, phoneno);
                call.enqueue(new Callback<whatsapp_bean>() {
                    @Override
                    public void onResponse(@NonNull Call<whatsapp_bean> call, @NonNull Response<whatsapp_bean> response) {
                        if (response.isSuccessful()) {
                            common.showtoast(response.body().getMessage(), getApplicationContext());
                            if (response.body().getStatus().equals("1")) {
                                common.showtoast(response.body().getMessage(), getApplicationContext());
                            } else {
                                common.showtoast(response.body().getMessage(), getApplicationContext());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<whatsapp_bean> call, Throwable t) {
                        common.showtoast("Failed to send message. Please retry or contact LEDGERS support.", getApplicationContext());
                        Log.d("TestTag", "exc: " + t);
                        common baseActivity = new common();
                        baseActivity.senderror("/m/api/invoice/resend_sms", "POST", t.getMessage(), getClass().getName(), "sendsms(String estno, final String phoneno)", "apiclient.getRetrofitgetinvdet().create(APIService.class)", "service.sendsms(params)");

                    }
                });
            } catch (Exception e) {
                common.showtoast("Failed to send message. Please retry or contact LEDGERS support.", getApplicationContext());
                Log.d("TestTag", "excu: " + e);
            }
        } else {
            common.showtoast("Unable to connect to the internet.", ViewContacts.this);
        }
    }

    //print the bill
    public void printBill() {
        try {
            if (invoices.size() == 0) {
                sta = "1";
                print(getinvnum);
            } else {
                // The logo is printed only once the download has produced a bitmap. It is centred
                // and scaled to 340×250 pixels without keeping its aspect ratio.
                if (imageURL != null && bm_logo != null) {
                    printerActivity.printNewLine();
                    AidlUtil.getInstance().sendRawData(PrinterCommands.ESC_ALIGN_CENTER);
                    Bitmap bitmap = Bitmap.createScaledBitmap(bm_logo, 340, 250, false);
                    AidlUtil.getInstance().printBitmap(bitmap, 0);
                }
                String businessname = invoices.get(0).getBusi_name();
                // The business name from the estimate is preferred. A blank or missing name falls
                // back to the preview's alias, and when both are missing no name line is printed.
                if (businessname != null && !businessname.isEmpty() && !businessname.trim().equals("")) {
                    printerActivity.printCustom(invoices.get(0).getBusi_name(), 1, 1);
                } else {
                    if (aliasName != null && !aliasName.isEmpty()) {
                        printerActivity.printCustom(aliasName, 1, 1);
                    }
                }
                printerActivity.printCustom(invoices.get(0).getBusi_addr1(), 0, 1);
                printerActivity.printCustom(invoices.get(0).getBusi_addr2(), 0, 1);
                printerActivity.printCustom(invoices.get(0).getBusi_city(), 0, 1);
                if (invoices.get(0).getBusi_gstin() != null && !invoices.get(0).getBusi_gstin().equals("")) {
                    printerActivity.printCustom("GSTIN: " + invoices.get(0).getBusi_gstin() + "", 0, 1);
                }
                printerActivity.printNewLine();
                AidlUtil.getInstance().printText("ESTIMATE", 30, true, false, 1);
                printerActivity.printNewLine();
                // Builds a 32-character rule: new char[32] is 32 NUL characters, and each one is
                // replaced by "-". The dotted rules below are built the same way with ".".
                printerActivity.printCustom(new String(new char[32]).replace("\0", "-"), 0, 1);
                printerActivity.printCustom("Estimate No : " + invoices.get(0).getInv_number(), 0, 0);
                printerActivity.printCustom("Estimate Date : " + invoices.get(0).getInv_date(), 0, 0);
                printerActivity.printCustom("Due Date : " + invoices.get(0).getInv_due_date(), 0, 0);
                printerActivity.printCustom(new String(new char[32]).replace("\0", "-"), 0, 1);
                printerActivity.printCustom("Customer name : " + invoices.get(0).getCust_name(), 0, 0);
                // The address line is printed only when the first billing line is non-empty. The
                // second line is appended after a single space.
                if (!invoices.get(0).getBill_addr1().equals("")) {
                    printerActivity.printCustom("Address : " + invoices.get(0).getBill_addr1() + " " + invoices.get(0).getBill_addr2(), 0, 0);
                }
                printerActivity.printCustom(new String(new char[32]).replace("\0", "."), 0, 1);
                // The three-column table has a header row, then one row per item with its name,
                // quantity and total amount, all passed as strings.
                AidlUtil.getInstance().printTable(new String[]{"Description", "Qty", "Price"});
                printerActivity.printCustom(new String(new char[32]).replace("\0", "."), 0, 1);
                for (int i = 0; i < Myarritems.size(); i++) {
                    AidlUtil.getInstance().printTable(new String[]{Myarritems.get(i).getItem_name(), Myarritems.get(i).getQuantity(), Myarritems.get(i).getItem_total_amt()});
                }
                printerActivity.printCustom(new String(new char[32]).replace("\0", "."), 0, 1);
                // The subtotal is the sum of the non-taxable and taxable totals parsed as doubles,
                // for example "100.50" and "200" give 300.5, printed as "Rs.300.5". A non-numeric
                // value throws and ends the receipt there.
                double total = Double.parseDouble(invoices.get(0).getTotal_non_taxable_amt()) + Double.parseDouble(invoices.get(0).getTotal_taxable_amt());
                printerActivity.printCustom("SubTotal : Rs." + String.valueOf(total), 0, 2);
                // CGST and SGST are printed as a pair when CGST is not the string "0". Otherwise
                // IGST is printed if it is not "0". These are plain string comparisons, so a value
                // like "0.00" counts as non-zero and is printed.
                if (!invoices.get(0).getTotal_cgst_amt().equals("0")) {
                    printerActivity.printCustom("CGST : Rs." + invoices.get(0).getTotal_cgst_amt(), 0, 2);
                    printerActivity.printCustom("SGST : Rs." + invoices.get(0).getTotal_sgst_amt(), 0, 2);
                } else {
                    if (!invoices.get(0).getTotal_igst_amt().equals("0")) {
                        printerActivity.printCustom("IGST : Rs." + invoices.get(0).getTotal_igst_amt(), 0, 2);
                    }
                }
                // The cess line follows the same string rule: it is skipped only when the value is
                // exactly "0".
                if (!invoices.get(0).getTotal_cess_amt().equals("0")) {
                    printerActivity.printCustom("CESS : Rs." + invoices.get(0).getTotal_cess_amt(), 0, 2);
                }
                // One line per extra charge, for example "Packing : Rs.50".
                for (int i = 0; i < invoices.get(0).getOthers().size(); i++) {
                    printerActivity.printCustom(invoices.get(0).getOthers().get(i).getCharge_type() + " : Rs." + invoices.get(0).getOthers().get(i).getCharge_value(), 0, 2);
                }
                printerActivity.printCustom(new String(new char[32]).replace("\0", "."), 0, 1);
                printerActivity.printCustom("Total : " + invoices.get(0).getTotal_amt(), 1, 2);
                printerActivity.printCustom(new String(new char[32]).replace("\0", "."), 0, 1);
                printerActivity.printNewLine();
                // A QR code of the estimate's URL is printed, followed by the closing lines and
                // two blank feed lines.
                AidlUtil.getInstance().printQr(invoices.get(0).getUrl(), 8, 3);
                printerActivity.printCustom("Thank you for coming & we look", 0, 1);
                printerActivity.printCustom("forward to serve you again", 0, 1);
                printerActivity.printNewLine();
                printerActivity.printNewLine();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Sampleclass.findCurrent();
    }

    /**
     * The default back handling runs first, then the list screen that matches gettype is started
     * and this screen is finished. For any other type, only the default behaviour applies.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (gettype.equals("invoice")) {
            Intent intent = new Intent(ViewContacts.this, Manage_Invoice.class);
            intent.setAction("invoice");
            startActivity(intent);
            finish();
        } else if (gettype.equals("estimate")) {
            Intent intent = new Intent(ViewContacts.this, ManageEstimate.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Downloads the business logo off the main thread. The raw AsyncTask hands its Object[]
     * parameters on as String[], and only the first URL is used. The result is written to bm_logo
     * rather than returned.
     */
    @SuppressLint("StaticFieldLeak")
    class Download extends AsyncTask {
        @Override
        protected Void doInBackground(Object[] params) {
            return downloadBitmap((String[]) params);
        }


        protected Void downloadBitmap(String... url) {
            try {
                // The URL is passed through apiclient.redirect before the connection opens. On an
                // IOException, bm_logo keeps its old value, and BitmapFactory gives null for data
                // it cannot decode.
                HttpURLConnection con = (HttpURLConnection) new URL(apiclient.redirect(url[0])).openConnection();
                con.setDoInput(true);
                con.connect();
                InputStream input = con.getInputStream();
                bm_logo = BitmapFactory.decodeStream(input);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
