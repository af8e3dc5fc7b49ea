/*
 * Shows one voucher as a web page inside a WebView and offers three bottom-bar actions: dial the
 * contact, share the rendered page as a PDF, or open the supplier dashboard. onCreate calls
 * initUI, which reads the business preferences and the intent extras and then calls loadURL.
 * loadURL gets a session token through SampleSession and loads the voucher URL from the listener
 * callback; swipe-to-refresh runs loadURL again. Sharing goes through printAsPDF, which asks for
 * storage permission when it is missing; onRequestPermissionsResult then calls printAsPDF again
 * for request code 1.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.webviewtopdf.PdfView;

import java.io.File;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Utils.SampleSession;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;

import utils.AidlUtil;

public class ViewVoucher extends AppCompatActivity {

    /**
     * Names of the two SharedPreferences files opened in initUI; the business file supplies the
     * "bmaster" value that goes into the voucher URL.
     */
    public static String SessionDet = "Session_Details";
    public static String BusinessDet = "Business_Details";
    /**
     * loadURL sets domain from common.domain. businessMaster and voucherId form the query string,
     * mobile feeds the dial action, and custId feeds the supplier action.
     */
    String domain, businessMaster, voucherNo, voucherId, mobile, custId;
    WebView webView;
    Toolbar toolbar;
    SwipeRefreshLayout swipeRefresh;
    ProgressBar progressBar;
    LinearLayout noNetLayout;
    RelativeLayout rootLayout;
    SharedPreferences sessionPrefs, businessPrefs;
    SampleSession session;
    BottomNavigationView bottomNav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_view);
        initUI();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initUI() {
        session = new SampleSession();
        sessionPrefs = getApplicationContext().getSharedPreferences(SessionDet, MODE_PRIVATE);
        businessPrefs = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
        webView = findViewById(R.id.webView1);
        noNetLayout = findViewById(R.id.no_netlay);
        rootLayout = findViewById(R.id.rl_con);
        // setPadding takes pixels, so this top gap is 30 px whatever the screen density.
        rootLayout.setPadding(0, 30, 0, 0);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        progressBar = findViewById(R.id.progressbar);
        bottomNav = findViewById(R.id.fab_bottom);
        AppHelper.init(getApplicationContext());
        initToolbar();
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // JavaScript is switched on so the voucher page's scripts run; the lint warning for this
        // is suppressed on initUI.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // With overview mode and a wide viewport, an initial scale of 1 percent lets the WebView
        // zoom out as far as needed, so the full page width fits on screen.
        webView.setInitialScale(1);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webView.getSettings().setBuiltInZoomControls(true);
        final ViewVoucher mActivity = this;
        // Pull-to-refresh only while the page is scrolled to the top
        webView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            // Without this check, a downward swipe in the middle of the page would start a refresh
            // instead of scrolling up.
            if (webView.getScrollY() == 0) {
                mActivity.swipeRefresh.setEnabled(true);
            } else {
                mActivity.swipeRefresh.setEnabled(false);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The page is hidden until onPageFinished. The share action also uses the progress
                // bar's visibility to tell whether a load is still running.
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
        // If "bmaster" was never stored, bm_d is sent as an empty value.
        businessMaster = businessPrefs.getString("bmaster", "");
        voucherNo = getIntent().getStringExtra("voucher_no");
        voucherId = getIntent().getStringExtra("voucher_id");
        mobile = getIntent().getStringExtra("mobile");
        custId = getIntent().getStringExtra("custId");

        // The message item is hidden, and its case in the listener below does nothing.
        bottomNav.getMenu().findItem(R.id.mess).setVisible(false);

        loadURL();

        bottomNav.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.call:
                    // When AidlUtil reports isConnect() as true, dialing is refused with a toast.
                    if (AidlUtil.getInstance().isConnect()) {
                        common.showtoast("Not available", getApplicationContext());
                    } else {
                        // ACTION_DIAL only fills in the dialer, so no call permission is needed; a
                        // null or empty number shows a toast instead.
                        if (mobile != null && !mobile.equals("") && mobile.length() != 0) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + mobile));
                            mActivity.startActivity(intent);
                        } else {
                            Toast.makeText(mActivity, "No contact number", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case R.id.whats:
                    // Sharing is allowed only when the progress bar is GONE, meaning no page load
                    // is showing as in progress. This keeps a half-loaded page from being printed.
                    if (progressBar.getVisibility() == View.GONE) {
                        printAsPDF(webView);
                    } else {
                        common.showtoast("Please wait....", mActivity);
                    }
                    break;
                case R.id.mess:
                    break;
                case R.id.cust:
                    if (common.isNetworkAvailable(mActivity)) {
                        // A custId that is blank or only whitespace counts as no supplier.
                        if (custId != null && !custId.isEmpty() && !custId.trim().equals("")) {
                            Intent i = new Intent(mActivity, SupplierDashboard.class);
                            i.putExtra("id", custId);
                            startActivity(i);
                        } else {
                            Toast.makeText(mActivity, "No Supplier Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        common.showtoast("Unable to connect to the internet.", getApplicationContext());
                    }
                    break;
            }
            return true;
        });

        swipeRefresh.setOnRefreshListener(() -> {
            // The refresh spinner is cleared at once, and the page load shows its own progress bar
            // instead.
            swipeRefresh.setRefreshing(false);
            loadURL();
        });
    }

    /**
     * Below Android M this only shows a toast. With write permission, it prints the WebView to a
     * PDF in the LedgersPdfShare folder under external storage and shares the file. Without
     * permission, it requests it, and the permission callback calls this method again. Exceptions
     * are only printed.
     */
    public void printAsPDF(WebView mWebView) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Toast.makeText(getApplicationContext(), "This feature is not available for your device's Android version.", Toast.LENGTH_LONG).show();
            } else {
                if (isFilePermissionAllowed()) {
                    File dirToSaveFile = new File(Environment.getExternalStorageDirectory(), "LedgersPdfShare");
                    if (!dirToSaveFile.exists()) {
                        dirToSaveFile.mkdirs();
                    }
                    // A millisecond timestamp as the name means a new share does not overwrite an
                    // earlier PDF.
                    String fileName = System.currentTimeMillis() + ".pdf";
                    final ProgressDialog progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("Please wait");
                    // The dialog cannot be dismissed by tapping outside it; only the success or
                    // failure callback closes it.
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    PdfView.createWebPrintJob(this, mWebView, dirToSaveFile, fileName, new PdfView.Callback() {
                        @Override
                        public void success(String path) {
                            try {
                                progressDialog.dismiss();
                                // This checks that the folder exists, not the file at path.
                                if (dirToSaveFile.exists()) {
                                    Intent i = new Intent();
                                    i.setAction(Intent.ACTION_SEND);
                                    // A content URI from FileProvider is used because file URIs
                                    // cannot be handed to other apps on newer Android versions.
                                    // The authority string must match the provider declared for
                                    // the app.
                                    Uri pdfUri = FileProvider.getUriForFile(ViewVoucher.this, "galnovel.indiafilings.com.ledgers.provider", new File(path));
                                    i.setDataAndType(pdfUri, "application/pdf");
                                    i.putExtra(Intent.EXTRA_STREAM, pdfUri);
                                    // The receiving app gets temporary read access to the content
                                    // URI only through this flag.
                                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // The send goes only to this package. If it is not installed,
                                    // startActivity throws, and the catch below prints the
                                    // exception.
                                    i.setPackage("com.whatsapp");
                                    startActivity(i);
                                } else {
                                    Log.i("DEBUG", "File doesn't exist");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failure() {
                            progressDialog.dismiss();
                        }
                    });
                } else {
                    requestFilePermission();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isFilePermissionAllowed() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestFilePermission() {
        // Request code 1 is the value onRequestPermissionsResult matches to retry the share.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // grantResults can be empty when the request is interrupted. On denial nothing
                // happens, and the user must tap share again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    printAsPDF(webView);
                }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the toolbar's up arrow enabled in initToolbar; finishing returns to the
        // previous screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This runs on first load and on every pull-to-refresh. It assigns a new data listener each
     * time before the token result arrives.
     */
    private void loadURL() {
        domain = common.domain;
        session.gettoken(this, null, progressBar, noNetLayout);
        final ViewVoucher mactivity = this;
        session.setOnDataListener(new SampleSession.DataInterface() {
            @Override
            public void responseData(Login_bean obj) {
                // Status "1" loads, for example, domain +
                // "/m/app/public/public-voucher?bm_d=B&invid_d=V". Status "0" calls busfor first
                // and loads the same URL only if that second result also has status "1". Any other
                // status loads nothing. A null voucherId is concatenated as the text "null".
                if (obj.getStatus().equals("1")) {
                    webView.loadUrl(domain + "/m/app/public/public-voucher?bm_d=" + businessMaster +
                            "&invid_d=" + voucherId);
                } else if (obj.getStatus().equals("0")) {
                    session.busfor(mactivity, progressBar, noNetLayout);
                    session.setOnDataListener2(new SampleSession.DataInterface2() {
                        @Override
                        public void responseData(business_data obj) {
                            if (obj.getStatus().equals("1")) {
                                webView.loadUrl(domain + "/m/app/public/public-voucher?bm_d=" + businessMaster +
                                        "&invid_d=" + voucherId);
                            }
                        }
                    });
                }
            }
        });
    }

    private void initToolbar() {
        try {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // requireNonNull throws if no action bar was set; the catch below prints it, and the
            // title and up arrow are then not applied.
            Objects.requireNonNull(getSupportActionBar()).setTitle("View Voucher");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Colors the system status bar to match the toolbar.
            Tools.setSystemBarColor(this, R.color.colorPrimary);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
