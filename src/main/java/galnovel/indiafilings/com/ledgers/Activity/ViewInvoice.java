/*
 * Shows one invoice, bill of supply, estimate, overdue invoice or receivable. It asks the server
 * for a preview URL and loads it into a WebView, while a second request fetches the document's
 * details for a receipt printout. onCreate reads tokens, business settings and access rights from
 * shared preferences, starts a token refresh through SampleSession, and calls preview and print;
 * the same pair runs again after a refresh succeeds, on swipe-to-refresh and on retry. The bottom
 * bar can dial the customer, open the customer dashboard, send an SMS through the server, or turn
 * the page into a PDF and share it. The type extra decides titles, file names, menu items and back
 * navigation, and printBill reads the fields that the asynchronous calls fill in.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.os.Environment;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.webviewtopdf.PdfView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.BillOfSupply.Activity.ManageBillSupply;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.BaseApplication;
import galnovel.indiafilings.com.ledgers.CommonClass.Sampleclass;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Receivables.ManageReceivables;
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
import utils.PrinterCallback;

/**
 * Every server call here sends the cookie string held in sess, and it is rebuilt from AppHelper's
 * current session just before each call so a refreshed token is picked up.
 */
public class ViewInvoice extends AppCompatActivity {
    /**
     * Names of the three shared-preference files read in onCreate: session tokens, business
     * settings (bmaster, sessid, imageurl) and the JSON access list used by the edit action.
     */
    public static String SessionDet = "Session_Details";
    public static String BusinessDet = "Business_Details";
    public static String accdet = "Access_Details";


    /**
     * Enabled only while the WebView is scrolled to the top, so scrolling up inside the page does
     * not start a refresh.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private SharedPreferences Business;
    private String sess, getsess;
    /**
     * gettype comes from the "type" extra and is one of "invoice", "bill", "estimate", "overdue
     * invoice" or "receivables"; getinvnum is the document number sent to the details, SMS and
     * edit screens.
     */
    String getbmaster, gettype, getinvnum;
    String getinv_id;
    private String valuefromIntent;
    private WebView webView;
    private String domain;
    private PrinterActivity printerActivity;
    private ProgressBar progressBar;
    private Bitmap bm_logo;
    private String getcusid, aliasName;
    private LinearLayout linearLayout;
    /**
     * Replaced by the list the print request returns; printBill only reads element 0, so a print
     * before that response arrives sees the empty list made in onCreate.
     */
    static ArrayList<invoice_det.inv_data.invoice> invoices;

    /**
     * Filled from the "accesslist" JSON in onCreate; the edit action looks here for the
     * "edit-invoices" module.
     */
    public ArrayList<business_data.core_module> accarr = new ArrayList<>();
    /**
     * Line items of the first returned invoice, set together with invoices and printed row by row
     * in printBill.
     */
    private ArrayList<invoice_det.inv_data.invoice.items> Myarritems;

    /**
     * Business logo URL from the settings file; when it is set and not the default logo, the
     * Download task fetches it into bm_logo for the receipt.
     */
    private String imageURL;
    private SampleSession sessionClass;

    private String getmobile;
    /**
     * Created once in onCreate and reused; each tap on the message item calls setContentView again
     * and rebinds the listeners.
     */
    Dialog editdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_view);

        try {
            sessionClass = new SampleSession();
            BaseApplication baseApplication = new BaseApplication();
            SharedPreferences sp = getApplicationContext().getSharedPreferences(SessionDet, MODE_PRIVATE);
            Business = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
            invoices = new ArrayList<>();
            SharedPreferences.Editor edit = Business.edit();

            SharedPreferences accessinfo = getApplicationContext().getSharedPreferences(accdet, MODE_PRIVATE);
            SharedPreferences.Editor accesss = accessinfo.edit();
            Gson gsonn = new Gson();
            // The access list is stored as a Gson-serialized JSON array, so a TypeToken is needed
            // to keep the generic element type when parsing it back.
            String json = accessinfo.getString("accesslist", null);
            Type type = new TypeToken<ArrayList<business_data.core_module>>() {
            }.getType();
            accarr = gsonn.fromJson(json, type);


            printerActivity = new PrinterActivity();
            // All five extras are read once here and kept in fields for the later callbacks; a
            // missing "type" extra leaves gettype null, and the string comparisons in onCreate and
            // the menu then throw.
            getinv_id = getIntent().getStringExtra("inv_id");
            getinvnum = getIntent().getStringExtra("inv_num");
            gettype = getIntent().getStringExtra("type");
            getcusid = getIntent().getStringExtra("cusid");
            getmobile = getIntent().getStringExtra("mobile");
            webView = findViewById(R.id.webView1);
            linearLayout = findViewById(R.id.no_netlay);
            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
            progressBar = findViewById(R.id.progressbar);
            imageURL = Business.getString("imageurl", "");
            AppHelper.init(getApplicationContext());
            String tok = sp.getString("token", "");
            String refresh = sp.getString("refresh", "");
            getbmaster = Business.getString("bmaster", "");
            getsess = Business.getString("sessid", "");
            // Cookie layout is "workid_token=<JWT>;base_token=<refresh token>;<sessid>;". For
            // example, sessid "sid=abc" with tokens J and R gives
            // "workid_token=J;base_token=R;sid=abc;".
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            initToolbar();
            domain = common.domain;

            // The logo is fetched only when the URL is not blank, the printer service is connected
            // and the URL is not the default logo under either host. This is the only path that
            // sets bm_logo.
            if (!(imageURL == null || imageURL.isEmpty() || imageURL.trim().equals(""))) {
                if (AidlUtil.getInstance().isConnect() && !imageURL.trim().equals(domain + "/m/app/assets/images/logo/logo.png") && !imageURL.trim().equals("https://app.example/m/app/assets/images/logo/logo.png")) {
                    // The logo URL is Base64-encoded (NO_WRAP keeps it on one line) and then
                    // URL-encoded, because Base64 output can contain '+', '/' and '=', which would
                    // break a query parameter.
                    new Download().execute(new String[]{"http://203.0.113.10/logo/cntlogo.php?p=" + URLEncoder.encode(Base64.encodeToString(imageURL.getBytes(), Base64.NO_WRAP), "UTF-8")});
                }
            }

            // Starts a token check. The listener set next reloads on status "1"; on status "0" it
            // first calls busfor and reloads only if that second response also has status "1".
            sessionClass.gettoken(ViewInvoice.this, null, progressBar, linearLayout);

            sessionClass.setOnDataListener(new SampleSession.DataInterface() {
                @Override
                public void responseData(Login_bean data) {
                    if (data.getStatus().equals("1")) {
                        preview(getinv_id, getbmaster, gettype);
                        print(getinvnum);
                    } else if (data.getStatus().equals("0")) {
                        sessionClass.busfor(ViewInvoice.this, progressBar, linearLayout);
                        sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                            @Override
                            public void responseData(business_data data) {
                                if (data.getStatus().equals("1")) {
                                    preview(getinv_id, getbmaster, gettype);
                                    print(getinvnum);
                                }
                            }
                        });
                    }
                }
            });

            // preview and print also run right away with the current session, without waiting for
            // the token check, so the page can load twice when the check succeeds.
            preview(getinv_id, getbmaster, gettype);
            print(getinvnum);


            // Overview mode with a wide viewport and initial scale 1 shrinks the page to fit the
            // screen width, and zoom controls let the user enlarge it.
            WebSettings websttings = webView.getSettings();
            websttings.setJavaScriptEnabled(true);
            websttings.setLoadWithOverviewMode(true);
            websttings.setUseWideViewPort(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.setInitialScale(1);
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(false);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getViewTreeObserver().addOnScrollChangedListener(() -> {
                if (webView.getScrollY() == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            });
            // A pull re-runs the token check with the refresh spinner instead of the progress bar.
            // It replaces the data listener, so only the latest pull or retry reacts to the
            // response.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                sessionClass.gettoken(ViewInvoice.this, swipeRefreshLayout, null, linearLayout);

                sessionClass.setOnDataListener(data -> {

                    if (data.getStatus().equals("1")) {
                        preview(getinv_id, getbmaster, gettype);
                        print(getinvnum);
                    } else if (data.getStatus().equals("0")) {
                        sessionClass.busfor(ViewInvoice.this, null, linearLayout);
                        sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                            @Override
                            public void responseData(business_data data) {
                                if (data.getStatus().equals("1")) {
                                    preview(getinv_id, getbmaster, gettype);
                                    print(getinvnum);
                                }
                            }
                        });
                    }

                });


            });


            // The retry view sits inside the no-network layout that preview shows when offline,
            // and it repeats the same token check and reload as onCreate.
            LinearLayout restry = findViewById(R.id.retry);
            restry.setOnClickListener(v -> {
                sessionClass.gettoken(ViewInvoice.this, null, progressBar, linearLayout);

                sessionClass.setOnDataListener(data -> {

                    if (data.getStatus().equals("1")) {
                        preview(getinv_id, getbmaster, gettype);
                        print(getinvnum);
                    } else if (data.getStatus().equals("0")) {
                        sessionClass.busfor(ViewInvoice.this, progressBar, linearLayout);
                        sessionClass.setOnDataListener2(new SampleSession.DataInterface2() {
                            @Override
                            public void responseData(business_data data) {
                                if (data.getStatus().equals("1")) {
                                    preview(getinv_id, getbmaster, gettype);
                                    print(getinvnum);
                                }
                            }
                        });
                    }
                });

            });

            editdialog = new Dialog(ViewInvoice.this);
            BottomNavigationView bottomNavigationView = findViewById(R.id.fab_bottom);
            bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
                switch (item.getItemId()) {
                    // With the printer service connected, calling and messaging are refused with a
                    // toast; otherwise an empty mobile extra gives a toast and any other number
                    // opens the dialer.
                    case R.id.call:
                        if(AidlUtil.getInstance().isConnect()) {
                            common.showtoast("Not available", getApplicationContext());
                        }else {
                            if (getmobile.equals("") && getmobile.length() == 0) {
                                Toast.makeText(ViewInvoice.this, "No contact number", Toast.LENGTH_LONG).show();
                            } else {
                                // ACTION_DIAL only fills in the dialer and does not place the
                                // call, so no call permission is requested.
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + getmobile));
                                startActivity(intent);
                            }
                        }
                        break;
                    // Opens the customer dashboard with the "cusid" extra as "id", but only when
                    // the network check passes.
                    case R.id.cust:
                        if (common.isNetworkAvailable(this)) {
                            Intent intent = new Intent(this, CustomerDashboard.class);
                            intent.putExtra("id", getcusid);
                            startActivity(intent);
                        } else {
                            common.showtoast("Unable to connect to the internet.", getApplicationContext());
                        }
                        break;
                    case R.id.mess:
                        if (AidlUtil.getInstance().isConnect()) {
                            common.showtoast("Not available", getApplicationContext());
                        } else {
                            // Reuses the same dialog: the email-entry layout gets a phone keyboard
                            // and new texts, and OK sends the document number and the typed number
                            // to sendsms.
                            editdialog.setContentView(R.layout.add_email_dialog);
                            editdialog.setCancelable(true);
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            // The window attributes are copied now but applied only after show(),
                            // so the dialog opens full width with its height wrapping the content.
                            lp.copyFrom(editdialog.getWindow().getAttributes());
                            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                            EditText editText = editdialog.findViewById(R.id.input_edit);
                            editText.setInputType(InputType.TYPE_CLASS_PHONE);
                            ImageButton imageButton = editdialog.findViewById(R.id.input_ok);
                            TextView titles = editdialog.findViewById(R.id.title);
                            TextView mess = editdialog.findViewById(R.id.mess);


                            titles.setText("Enter mobile");
                            mess.setText("Enter the mobile number to send the message");

                            ImageButton close_imageButton = editdialog.findViewById(R.id.close_source);
                            close_imageButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    editdialog.dismiss();
                                }
                            });

                            imageButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String get = editText.getText().toString();
                                    // Only an exactly empty string is rejected; any other text,
                                    // including spaces, is sent to the server, which answers with
                                    // the message shown by sendsms.
                                    if (get.equals("")) {
                                        common.showtoast("Enter the mobile number", getApplicationContext());
                                    } else {
                                        sendsms(getinvnum, get);
                                        editdialog.dismiss();
                                    }
                                }
                            });

                            editdialog.show();
                            editdialog.getWindow().setAttributes(lp);

                        }

                        break;
                    case R.id.whats:
                        // The progress bar is GONE only after onPageFinished, so the PDF is made
                        // from a fully loaded page; while loading, a wait toast is shown instead.
                        if (progressBar.getVisibility() == View.GONE) {
                            printAsPDF(webView);
                        } else {
                            common.showtoast("Please wait....", ViewInvoice.this);
                        }
                        break;
                }

                return true;
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // On API 21 to 24 (LOLLIPOP up to but not including N_MR1) the night-mode bits are cleared
        // from uiMode, so the activity always gets the day configuration on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            overrideConfiguration.uiMode = overrideConfiguration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Sets the title from gettype; an unknown type keeps the layout's default title. A null type
     * throws before the up arrow is enabled, and the exception is only logged.
     */
    private void initToolbar() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            if (gettype.equals("invoice")) {
                getSupportActionBar().setTitle("View Invoice");
            } else if (gettype.equals("bill")) {
                getSupportActionBar().setTitle("View Bill of Supply");
            } else if (gettype.equals("estimate")) {
                getSupportActionBar().setTitle("View Estimate");
            } else if (gettype.equals("overdue invoice")) {
                getSupportActionBar().setTitle("View Overdue Invioce");
            } else if (gettype.equals("receivables")) {
                getSupportActionBar().setTitle("View Receivable");
            }

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Tools.setSystemBarColor(this, R.color.colorPrimary);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Print is shown only while the printer service is connected, and Edit is hidden for
     * receivables; both checks run only when the menu is first created.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.manu_est, menu);
        final MenuItem itemActionPrint = menu.findItem(R.id.actionPrint);
        MenuItem itemActionEdit = menu.findItem(R.id.actionEdit);
        if (!AidlUtil.getInstance().isConnect()) {
            itemActionPrint.setVisible(false);
        }
        if (gettype.equals("receivables")) {
            itemActionEdit.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The OUTER label is on the try block, so "break OUTER" after the first "edit-invoices"
        // match leaves the whole block and goes on to the super call.
        OUTER:
        try {
            // Handle item selection
            if (item.getItemId() == android.R.id.home) {
                // Up goes to the list screen for invoices, estimates and bills only. For overdue
                // invoices and receivables nothing happens here, unlike onBackPressed, which
                // handles all five types.
                if (gettype.equals("invoice")) {
                    Intent intent = new Intent(this, Manage_Invoice.class);
                    intent.setAction("invoice");
                    startActivity(intent);
                    finish();
                } else if (gettype.equals("estimate")) {
                    startActivity(new Intent(this, ManageEstimate.class));
                    finish();
                } else if (gettype.equals("bill")) {
                    startActivity(new Intent(this, ManageBillSupply.class));
                    finish();
                }
            } else if (item.getItemId() == R.id.actionPrint) {
                // Asks before printing and checks the printer service again on confirm, because it
                // may have dropped since the menu was built; the dialog stays open when the
                // service is missing.
                AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.MyCustomAlert3);
                View alertdialog = getLayoutInflater().inflate(R.layout.dialog,
                        null);
                dialog.setView(alertdialog);
                AlertDialog alertDialog = dialog.create();
                TextView textView = alertdialog.findViewById(R.id.alertmessage);
                textView.setText("Print invoice?");
                Button yes = alertdialog.findViewById(R.id.crane_ok);
                Button no = (Button) alertdialog
                        .findViewById(R.id.crane_cancel);

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!AidlUtil.getInstance().isConnect()) {
                            Toast.makeText(ViewInvoice.this, "Printer Service is not available", Toast.LENGTH_SHORT).show();
                        } else {
                            printBill();
                            alertDialog.dismiss();
                        }
                    }
                });

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            } else if (item.getItemId() == R.id.actionEdit) {
                // Only the first module named "edit-invoices" counts. Status "1" opens AddInvoice
                // with the type and number, and any other status shows a no-access toast. When no
                // such module exists, the tap does nothing.
                for (business_data.core_module arr : accarr) {

                    if (arr.getModule().equals("edit-invoices")) {
                        if (arr.getStatus().equals("1")) {
                            Intent intent = new Intent(this, AddInvoice.class);
                            intent.putExtra("create", gettype);
                            intent.putExtra("est_num", getinvnum);
                            startActivity(intent);
                            finish();
                        } else {
                            common.showtoast("You do not have access to edit invoice. Contact your LEDGERS administrator.", getApplicationContext());
                        }
                        break OUTER;
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the preview: it maps the type to what the server expects, rebuilds the cookie,
     * requests the preview URL and loads it. Every exit path stops the swipe spinner so it never
     * spins forever.
     */
    final void preview(final String id, final String bmaster, String type) {
        try {
            getsess = Business.getString("sessid", "");
            // The server only knows "invoice" for these list views, so overdue invoices and
            // receivables are requested as plain invoices. The field gettype itself is left
            // unchanged.
            if (type.equals("overdue invoice") || type.equals("receivables")) {
                type = "invoice";
            }
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            if (common.isNetworkAvailable(this)) {
                linearLayout.setVisibility(View.GONE);
                // The progress bar stays visible until the WebViewClient below reports
                // onPageFinished. A non-success HTTP reply or status "0" leaves it visible, which
                // also blocks the PDF action.
                progressBar.setVisibility(View.VISIBLE);
                apiclient.getRetrofitcreateinv().create(APIService.class).get_preview(sess, id, bmaster, type).enqueue(new Callback<business_data>() {
                    @Override
                    public void onResponse(Call<business_data> call, Response<business_data> response) {
                        swipeRefreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            String st = response.body().getStatus();
                            if (st.equals("1")) {
                                String url = response.body().getUrl();
                                aliasName = response.body().getAliasName();
                                String pdf_url = response.body().getPdf_url();
                                String decode = null;
                                String pdfurl1 = null;
                                try {
                                    // The server returns the page URL URL-encoded, so it is
                                    // decoded before loading. A bad encoding skips the load and is
                                    // only logged.
                                    decode = URLDecoder.decode(url, "UTF-8");
                                    pdfurl1 = URLDecoder.decode(pdf_url, "UTF-8");

                                    webView.getSettings().setJavaScriptEnabled(true);
                                    webView.getSettings().setLoadWithOverviewMode(true);
                                    webView.getSettings().setUseWideViewPort(true);
                                    webView.setInitialScale(1);
                                    webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
                                    webView.setScrollbarFadingEnabled(false);
                                    webView.getSettings().setBuiltInZoomControls(true);
                                    // The WebView stays hidden while a page loads and reappears
                                    // with the progress bar hidden when it finishes; the PDF
                                    // action depends on that progress-bar state.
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
                                        }
                                    });
                                    webView.loadUrl(decode);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } else if (st.equals("0")) {
                                response.body().getUrl();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<business_data> call, Throwable t) {
                        swipeRefreshLayout.setRefreshing(false);
                        // A network failure gives a toast and an error report carrying the
                        // endpoint path, method and calling method, so the report names which
                        // request failed.
                        common.showtoast("Error 104. Unable to fetch details. Please retry or contact LEDGERS support.", getApplicationContext());
                        Log.d("TestTag", "exc: " + t);
                        common common = new common();
                        common.senderror("/m/api/invoice/encode_url_generate", "GET", t.getMessage(), getClass().getName(), "preview(final String id,final String bmaster,String type)", "apiclient.getRetrofitcreateinv().create(APIService.class)", "service.get_preview(params)");
                    }
                });
            } else {
                // Offline: the WebView is hidden and the no-network layout with its retry button
                // is shown instead of any old page.
                webView.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
                common.showtoast("Unable to connect to the internet.", this);
            }
        } catch (Exception e) {
            swipeRefreshLayout.setRefreshing(false);
            Log.d("TestTag", "Exception2 : " + e);
        }
    }

    /**
     * Renders the given WebView to a PDF file in the LedgersPdfShare folder on external storage
     * and shares it. It needs API 23 or higher and write-storage permission; without permission it
     * asks for it and stops, and onRequestPermissionsResult calls it again once permission is
     * granted.
     */
    public void printAsPDF(WebView wv) {

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Toast.makeText(getApplicationContext(), "This feature is not available for your device's Android version.", Toast.LENGTH_LONG).show();
            } else {
                //Logic to check permissions
                if (isFilePermissionAllowed()) {
                    // create pdf share folder
                    final File pdfShareFolder = new File(Environment.getExternalStorageDirectory(), "LedgersPdfShare");
                    if (!pdfShareFolder.exists()) {
                        pdfShareFolder.mkdirs();
                    }

                    // The file name follows the document type and is overwritten each time, e.g.
                    // "estimate" always gives "estimate.pdf". An unrecognised type leaves the name
                    // empty.
                    String filename = "";
                    try {
                        if (gettype.equals("invoice")) {
                            filename = "invoice.pdf";
                        } else if (gettype.equals("estimate")) {
                            filename = "estimate.pdf";
                        } else if (gettype.equals("bill")) {
                            filename = "Bill of Supply" + ".pdf";
                        } else if (gettype.equals("overdue invoice")) {
                            filename = "Overdue Invoice" + ".pdf";
                        } else if (gettype.equals("receivables")) {
                            filename = "Receivables" + ".pdf";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The progress dialog cannot be dismissed by an outside tap; only the success
                    // or failure callback closes it.
                    final ProgressDialog pd = new ProgressDialog(ViewInvoice.this);
                    pd.setMessage("Please wait");
                    pd.setCanceledOnTouchOutside(false);
                    pd.show();
                    PdfView.createWebPrintJob(ViewInvoice.this, wv, pdfShareFolder, filename, new PdfView.Callback() {
                        @Override
                        public void success(String path) {
                            try {
                                pd.dismiss();
                                // share the generated pdf through WhatsApp
                                if (pdfShareFolder.exists()) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_SEND);
                                    // The file is shared through the app's FileProvider authority,
                                    // and FLAG_GRANT_READ_URI_PERMISSION lets the receiving app
                                    // read the content URI without storage permission.
                                    Uri pdfUri = FileProvider.getUriForFile(ViewInvoice.this, "galnovel.indiafilings.com.ledgers.provider", new File(path));
                                    intent.setDataAndType(pdfUri, "application/pdf");
                                    intent.putExtra(Intent.EXTRA_STREAM, pdfUri);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // The share intent is tied to one package, so if that app is
                                    // not installed, startActivity throws and the exception is
                                    // only logged.
                                    intent.setPackage("com.whatsapp");
                                    startActivity(intent);
                                } else {
                                    Log.i("DEBUG", "File doesn't exist");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failure() {
                            pd.dismiss();
                        }
                    });

                } else {
                    //Permission Request
                    requestFilePermission();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    //Util Method to check storage permission is allowed by user
    public boolean isFilePermissionAllowed() {
        // WRITE_EXTERNAL_STORAGE is checked because the PDF folder is created directly under the
        // external storage root.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    //Util Method to request permission from user
    public void requestFilePermission() {
        //request only WRITE_EXTERNAL permission.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * Asks the server for a prefilled message for the given document number and phone, then opens
     * a send link with the returned phone and text.
     */
    public void sendwhats(String estno, String phoneno) {
        try {
            getsess = Business.getString("sessid", "");
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

            if (common.isNetworkAvailable(this)) {
                apiclient.getRetrofitgetinvdet().create(APIService.class).sendwhatsapp(sess, "1", "2", estno, "whatsapp", phoneno).enqueue(new Callback<whatsapp_bean>() {
                    @Override
                    public void onResponse(Call<whatsapp_bean> call, Response<whatsapp_bean> response) {
                        if (response.isSuccessful()) {

                            common.showtoast(response.body().getMessage(), getApplicationContext());

                            if (response.body().getStatus().equals("1")) {

                                PackageManager packageManager = getApplicationContext().getPackageManager();
                                Intent i = new Intent(Intent.ACTION_VIEW);

                                try {
                                    // The returned text is URL-encoded because it goes into the
                                    // query string; the phone is appended as returned.
                                    String url = "https://api.whatsapp.com/send?phone=" + response.body().getPhone() + "&text=" + URLEncoder.encode(response.body().getText(), "UTF-8");
                                    i.setPackage("com.whatsapp");
                                    i.setData(Uri.parse(url));
                                    // resolveActivity returns null when no activity on the device
                                    // can handle the link for that package, so nothing is started
                                    // instead of a crash.
                                    if (i.resolveActivity(packageManager) != null) {
                                        startActivity(i);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                common.showtoast(response.body().getMessage(), getApplicationContext());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<whatsapp_bean> call, Throwable t) {
                        common.showtoast("Failed to generate Whatsapp link. Please retry or contact LEDGERS support.", getApplicationContext());
                        Log.d("TestTag", "exc: " + t);
                        common common = new common();
                        common.senderror("/m/api/invoice/resend_whatsapp", "POST", t.getMessage(), getClass().getName(), "sendwhats(String estno, final String phoneno)", "apiclient.getRetrofitgetinvdet().create(APIService.class)", "service.sendwhatsapp(params)");

                    }
                });
            } else {
                common.showtoast("Unable to connect to the internet.", this);
            }
        } catch (Exception e) {
            Log.d("TestTag", "excu: " + e);
        }
    }

    /**
     * Asks the server to send the document by SMS to the typed number. The server's message is
     * shown as a toast whatever the status; offline, it also runs the session-expiry check.
     */
    public void sendsms(String estno, String phoneno) {
        try {
            getsess = Business.getString("sessid", "");
            sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";
            if (common.isNetworkAvailable(this)) {

                apiclient.getRetrofitgetinvdet().create(APIService.class).sendsms(sess, "1", "1", estno, phoneno).enqueue(new Callback<whatsapp_bean>() {
                    @Override
                    public void onResponse(Call<whatsapp_bean> call, Response<whatsapp_bean> response) {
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
                        common common = new common();
                        common.senderror("/m/api/invoice/resend_sms", "POST", t.getMessage(), getClass().getName(), "sendsms(String estno, final String phoneno)", "apiclient.getRetrofitgetinvdet().create(APIService.class)", "service.sendsms(params)");

                    }
                });
            } else {
                common.showtoast("Unable to connect to the internet.", this);
                common.logoutIfSessionExpired(getApplicationContext());
            }
        } catch (Exception e) {
            common.showtoast("Failed to send message. Please retry or contact LEDGERS support.", getApplicationContext());
            Log.d("TestTag", "excu: " + e);
        }
    }

    /**
     * Fetches the invoice details by number so a receipt can be printed without another request.
     * On a successful reply, invoices and Myarritems are replaced, and the swipe spinner is
     * stopped on every path.
     */
    final void print(final String invnum) {
        getsess = Business.getString("sessid", "");
        // The cookie is built outside the try block, so a missing current session throws out of
        // this method into the caller's handler.
        sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + getsess + ";";

        if (common.isNetworkAvailable(this)) {
            try {
                apiclient.getRetrofitgetinvdet().create(APIService.class).get_invoice_details(sess, invnum).enqueue(new Callback<invoice_det.inv_data>() {
                    @Override
                    public void onResponse(Call<invoice_det.inv_data> call, Response<invoice_det.inv_data> response) {
                        swipeRefreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            invoices = response.body().getInvoice();
                            // Only the first invoice's items are kept; an empty invoice list would
                            // throw here inside the callback.
                            Myarritems = invoices.get(0).getItems();
                        }
                    }

                    @Override
                    public void onFailure(Call<invoice_det.inv_data> call, Throwable t) {
                        swipeRefreshLayout.setRefreshing(false);
                        Log.d("TestTag", "exc: " + t);
                        common common = new common();
                        common.senderror("/m/api/invoice/get-invoice-api", "POST", t.getMessage(), getClass().getName(), "print(String invnum)", "apiclient.getRetrofitgetinvdet().create(APIService.class)", "service.get_invoice_details(params)");

                    }
                });
            } catch (Exception e) {
                swipeRefreshLayout.setRefreshing(false);
                common.logoutIfSessionExpired(this);
                Log.d("TestTag", "excu: " + e);
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
            common.showtoast("Unable to connect to the internet.", this);
        }
    }

    /**
     * Prints a receipt on the connected printer, in this order: the optional logo, business
     * header, invoice data, customer, item table, totals, a QR code of the invoice URL, and a
     * thank-you note. It reads invoices, Myarritems and aliasName, so print and preview must have
     * completed first.
     */
    public void printBill() {
        if (imageURL != null) {
            if (bm_logo != null) {
                printerActivity.printNewLine();

                AidlUtil.getInstance().sendRawData(PrinterCommands.ESC_ALIGN_CENTER);
                // The downloaded logo is scaled to 340 by 250 pixels without filtering before
                // being sent as a centred bitmap.
                Bitmap bmpp = Bitmap.createScaledBitmap(bm_logo, 340, 250, false);
                AidlUtil.getInstance().printBitmap(bmpp, 0);
            }
        }

        String busi_name = invoices.get(0).getBusi_name();

        // A blank business name on the invoice falls back to the alias from the preview response;
        // when both are empty, no name line is printed.
        if (busi_name == null || busi_name.isEmpty() || busi_name.trim().equals("")) {

            if (aliasName != null && !aliasName.isEmpty()) {
                printerActivity.printCustom(aliasName, 1, 1);
            }
        } else {
            printerActivity.printCustom(invoices.get(0).getBusi_name(), 1, 1);
        }

        printerActivity.printCustom(invoices.get(0).getBusi_addr1(), 0, 1);
        printerActivity.printCustom(invoices.get(0).getBusi_addr2(), 0, 1);
        printerActivity.printCustom(invoices.get(0).getBusi_city(), 0, 1);
        if (invoices.get(0).getBusi_gstin() == null || invoices.get(0).getBusi_gstin().equals("")) {

        } else {
            printerActivity.printCustom("GSTIN: " + invoices.get(0).getBusi_gstin(), 0, 1);
        }
        printerActivity.printNewLine();
        AidlUtil.getInstance().printText("TAX INVOICE", 30, true, false, 1);
        // new String(new char[32]) is 32 NUL characters, and replacing "\0" turns them into a
        // 32-character rule of dashes. The same trick gives the dotted rules below.
        printerActivity.printCustom(new String(new char[32]).replace("\0", "-"), 0, 1);
        printerActivity.printCustom("Invoice No : " + invoices.get(0).getInv_number(), 0, 0);
        printerActivity.printCustom("Invoice Date : " + invoices.get(0).getInv_date(), 0, 0);
        printerActivity.printCustom("Due Date : " + invoices.get(0).getInv_due_date(), 0, 0);
        printerActivity.printCustom(new String(new char[32]).replace("\0", "-"), 0, 1);
        printerActivity.printCustom("Customer name : " + invoices.get(0).getCust_name(), 0, 0);

        if (!invoices.get(0).getBill_addr1().equals("")) {
            printerActivity.printCustom("Address : " + invoices.get(0).getBill_addr1() + " " + invoices.get(0).getBill_addr2(), 0, 0);
        }

        printerActivity.printCustom(new String(new char[32]).replace("\0", "."), 0, 1);

        String[] testData = new String[]{"Description", "Qty", "Price"};
        AidlUtil.getInstance().printTable(testData);
        printerActivity.printCustom(new String(new char[32]).replace("\0", "."), 0, 1);

        for (int i = 0; i < Myarritems.size(); i++) {
            AidlUtil.getInstance().printTable(new String[]{Myarritems.get(i).getItem_name(),
                    Myarritems.get(i).getQuantity(), Myarritems.get(i).getItem_total_amt()});
        }
        printerActivity.printCustom(new String(new char[32]).replace("\0", "."), 0, 1);

        double subtot = 0.00;
        // Subtotal is non-taxable plus taxable amount parsed as doubles. For example, "100.50" and
        // "200" give 300.5, printed as "SubTotal : Rs.300.5"; a non-numeric amount throws.
        subtot = Double.parseDouble(invoices.get(0).getTotal_non_taxable_amt()) + Double.parseDouble(invoices.get(0).getTotal_taxable_amt());

        printerActivity.printCustom("SubTotal : Rs." + String.valueOf(subtot), 0, 2);
        // These are string comparisons, so only exactly "0" counts as zero: a CGST of "0.00" still
        // prints the CGST and SGST lines. IGST is printed only when CGST is "0".
        if (!invoices.get(0).getTotal_cgst_amt().equals("0")) {
            printerActivity.printCustom("CGST : Rs." + invoices.get(0).getTotal_cgst_amt(), 0, 2);
            printerActivity.printCustom("SGST : Rs." + invoices.get(0).getTotal_sgst_amt(), 0, 2);
        } else if (!invoices.get(0).getTotal_igst_amt().equals("0")) {
            printerActivity.printCustom("IGST : Rs." + invoices.get(0).getTotal_igst_amt(), 0, 2);
        }

        if (!invoices.get(0).getTotal_cess_amt().equals("0")) {
            printerActivity.printCustom("CESS : Rs." + invoices.get(0).getTotal_cess_amt(), 0, 2);
        }

        // Each extra charge prints as "<type> : Rs.<value>", in the order the server returned
        // them.
        for (int i = 0; i < invoices.get(0).getOthers().size(); i++) {
            printerActivity.printCustom(invoices.get(0).getOthers().get(i).getCharge_type() + " : Rs." + invoices.get(0).getOthers().get(i).getCharge_value(), 0, 2);
        }
        printerActivity.printCustom(new String(new char[32]).replace("\0", "."), 0, 1);
        printerActivity.printCustom("Total : " + invoices.get(0).getTotal_amt(), 1, 2);
        printerActivity.printCustom(new String(new char[32]).replace("\0", "."), 0, 1);
        printerActivity.printNewLine();
        // The QR encodes the invoice URL from the details response, so the printed receipt links
        // back to the online document.
        AidlUtil.getInstance().printQr(invoices.get(0).getUrl(), 8, 3);
        printerActivity.printCustom("Thank you for coming & we look", 0, 1);
        printerActivity.printCustom("forward to serve you again", 0, 1);
        printerActivity.printNewLine();
        printerActivity.printNewLine();
        PrinterCallback d = new PrinterCallback() {
            @Override
            public void onReturnString(String result) {
            }

            @Override
            public String getResult() {
                return "true";
            }
        };
        // The callback ignores what the printer reports and always returns "true" from getResult.
        AidlUtil.getInstance().getPrinterInfo(d);
    }

    @SuppressLint("StaticFieldLeak")
    class Download extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            // execute() is called with a single String[], so the varargs array arrives as that
            // String[] and the cast is valid.
            String[] txt = (String[]) objects;
            return downloadBitmap(txt);
        }

        protected Void downloadBitmap(String... url) {

            try {
                // The URL is first passed through apiclient.redirect, and the connection's
                // response body is decoded directly as a bitmap.
                URL uri = new URL(apiclient.redirect(url[0]));
                HttpURLConnection urlConnection = (HttpURLConnection) uri
                        .openConnection();
                urlConnection.setDoInput(true);
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                bm_logo = BitmapFactory.decodeStream(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sampleclass.findCurrent();

    }

    /**
     * Opens the list screen that matches the type and finishes, then also runs the default back
     * action. The invoice and overdue branches reset common.isBackCatlog and pass the type as the
     * intent action; an unknown type only runs the default action.
     */
    @Override
    public void onBackPressed() {
        try {
            if (gettype.equals("invoice")) {
                common.isBackCatlog = false;
                Intent intent = new Intent(this, Manage_Invoice.class);
                intent.setAction("invoice");
                startActivity(intent);
                finish();
            } else if (gettype.equals("estimate")) {
                startActivity(new Intent(this, ManageEstimate.class));
                finish();
            } else if (gettype.equals("bill")) {
                startActivity(new Intent(this, ManageBillSupply.class));
                finish();
            } else if (gettype.equals("overdue invoice")) {
                common.isBackCatlog = false;
                Intent intent = new Intent(this, Manage_Invoice.class);
                intent.setAction("overdue invoice");
                startActivity(intent);
                finish();
            } else if (gettype.equals("receivables")) {
                startActivity(new Intent(this, ManageReceivables.class));
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onBackPressed();
    }

    /**
     * Only request code 1, the storage request made by requestFilePermission, is handled; on a
     * grant the PDF export is retried, and on a denial nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    printAsPDF(webView);
                }
                break;
            }
        }
    }


}
