/*
 * Shows one purchase invoice, or a purchase order when the "page" extra says so, as a web page in
 * a WebView. The page address is built from the stored business id and the invoice id passed in
 * the intent. Swipe refresh and the retry view first renew the session through SampleSession and
 * reload only on success. The bottom bar opens the supplier dashboard, dials the contact or shares
 * the page as a PDF, while the menu offers print confirmation and edit. The mypage value chosen in
 * onCreate drives the address, toolbar title, visible menu items, edit extras and back navigation.
 */
package galnovel.indiafilings.com.ledgers.PurchaseInvoice.Activity;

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
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.webviewtopdf.PdfView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Activity.AddInvoice;
import galnovel.indiafilings.com.ledgers.Activity.SupplierDashboard;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.DeliveryNote.model.GetDC;
import galnovel.indiafilings.com.ledgers.PurchaseInvoice.ManagePurchaseInvoice;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Utils.SampleSession;

import utils.AidlUtil;

/**
 * Holds the state read once in onCreate from intent extras and the Business preferences, which
 * later handlers read back without re-reading the intent.
 */
public class ViewPurchaseInvoiceActivity extends AppCompatActivity {
    /**
     * Invoice id from the "id" extra; sent as the invid_d query value and passed on as est_num
     * when editing.
     */
    private String pinv_id;
    private Toolbar toolbar;
    public static String BusinessDet = "Business_Details";
    public static String SessionDet = "Session_Details";
    public static String accdet = "Access_Details";
    private SharedPreferences Session, Business, Access;
    private SharedPreferences.Editor access_edit;
    private String getsess, getbmaster;
    private BottomNavigationView mBottom;
    private String strBusinessName, strBusAddress1, strBusAddress2, strBusCity, strBusGSTIN, strCreatedBy,
            mobileNo, custId;
    private GetDC dcInfo;

    private Dialog editdialog;
    /**
     * Never null after onCreate, because a missing "page" extra becomes ""; the switch statements
     * on it would throw NullPointerException on null.
     */
    private String mypage = "";
    private WebView webView;
    private ProgressBar progressBar;
    private LinearLayout linearLayout;
    private SampleSession sessionClass;
    private RelativeLayout rl_container;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String download_url = "";
    private String domain;
    /**
     * Written on the background thread by Download; stays null if the download fails or never
     * runs.
     */
    private Bitmap bm_logo;
    private String aliasName;
    private String imageURL;
    private String type;
    private String sess;
    int counter = 0;
    String downloadFileName = "download.pdf";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_view);
        try {
            if (getIntent() != null) {
                // The empty default keeps mypage.equals and switch (mypage) in the later handlers
                // from failing on a missing extra.
                mypage = getIntent().getStringExtra("page") == null ? "" : getIntent().getStringExtra("page");
            }
            sessionClass = new SampleSession();

            Session = getApplicationContext().getSharedPreferences(SessionDet, MODE_PRIVATE);
            Business = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
            Access = getApplicationContext().getSharedPreferences(accdet, MODE_PRIVATE);
            webView = findViewById(R.id.webView1);
            linearLayout = findViewById(R.id.no_netlay);
            rl_container = findViewById(R.id.rl_con);
            rl_container.setPadding(0, 20, 0, 0);
            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
            progressBar = findViewById(R.id.progressbar);

            AppHelper.init(getApplicationContext());

            WebSettings webSettings = webView.getSettings();
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);

            domain = common.domain;

            imageURL = Business.getString("imageurl", "");

            // The logo download runs only when a non-blank image URL is stored and the printer
            // service reports a connection.
            if (imageURL != null && !imageURL.isEmpty() && !imageURL.trim().equals("") && AidlUtil.getInstance().isConnect()) {
                // Skips the download when the stored URL is one of the default logo paths.
                if (!imageURL.trim().equals(domain+"/m/app/assets/images/logo/logo.png") &&
                        !imageURL.trim().equals("https://portal.example/m/app/assets/images/logo/logo.png")) {
                    // The image URL bytes are Base64 encoded with NO_WRAP so no line breaks
                    // appear, then URL-encoded so characters such as '+', '/' and '=' become %2B,
                    // %2F and %3D inside the single p parameter.
                    new Download().execute(new String[]{"http://203.0.113.10/assets/cntlogo.php?p="
                            + URLEncoder.encode(Base64.encodeToString(imageURL.getBytes(), Base64.NO_WRAP), "UTF-8")});
                }
            }

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            // An initial scale of 1, together with the wide viewport and overview mode, lets the
            // page zoom out to fit the screen width.
            webView.setInitialScale(1);
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(false);
            webView.getSettings().setBuiltInZoomControls(true);

            // Pull-to-refresh is enabled only when the page is scrolled to the top, so scrolling
            // up inside the page does not start a refresh.
            webView.getViewTreeObserver().addOnScrollChangedListener(() -> {
                if (webView.getScrollY() == 0)
                    swipeRefreshLayout.setEnabled(true);
                else
                    swipeRefreshLayout.setEnabled(false);

            });
            // The spinner is shown and the page hidden while loading, then swapped back when
            // loading ends. The share item later reads the spinner being GONE as its sign that the
            // page has loaded.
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
            // The bmaster value becomes the bm_d query parameter of every page address built
            // below.
            getbmaster = Business.getString("bmaster", "");
            strBusinessName = Business.getString("buss_name", "");
            strBusAddress1 = Business.getString("buss_add1", "");
            strBusAddress2 = Business.getString("buss_add2", "");
            strBusCity = Business.getString("buss_city", "");
            strBusGSTIN = Business.getString("gstin", "");
            // May be null; the supplier button checks it before use.
            custId = getIntent().getStringExtra("custId");
            // Defaults to "" so the dial handler can call equals on it.
            mobileNo = getIntent().getStringExtra("mobile") == null ? "" : getIntent().getStringExtra("mobile");
            pinv_id = getIntent().getStringExtra("id");
            type = getIntent().getStringExtra("type");

            initToolbar();
            progressBar.setVisibility(View.VISIBLE);
            final String url = common.getViewUrl();
            final String murl = domain + url;
            // "Purchase Order" loads a fixed public order address passed through
            // apiclient.redirect. Any other page uses domain + common.getViewUrl() +
            // "purchase-invoice". For example, bmaster "7" and id "42" give
            // ...purchase-invoice?bm_d=7&invid_d=42.
            if (mypage.equals("Purchase Order")) {
                String surl = apiclient.redirect("https://portal.example/m/app/public/public-purchase-order?bm_d="+getbmaster+"&invid_d="+pinv_id);
                webView.loadUrl(surl);
                download_url = surl;
            } else {
                webView.loadUrl(murl + "purchase-invoice?bm_d=" + getbmaster + "&invid_d=" + pinv_id);
                download_url = murl + "purchase-invoice?bm_d=" + getbmaster + "&invid_d=" + pinv_id;
            }

            // Refresh first calls gettoken. A status of "1" reloads the purchase-invoice address.
            // A status of "0" calls busfor and reloads only if that result's status is "1"; any
            // other status leaves the page as it is.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                sessionClass.gettoken(ViewPurchaseInvoiceActivity.this, swipeRefreshLayout, null, linearLayout);
                sessionClass.setOnDataListener(login_bean -> {
                    if (login_bean.getStatus().equals("1")) {
                        webView.loadUrl(murl + "purchase-invoice?bm_d=" + getbmaster + "&invid_d=" + pinv_id);
                    } else if (login_bean.getStatus().equals("0")) {
                        sessionClass.busfor(ViewPurchaseInvoiceActivity.this, null, linearLayout);
                        sessionClass.setOnDataListener2(business_data -> {
                            if (business_data.getStatus().equals("1")) {
                                webView.loadUrl(murl + "purchase-invoice?bm_d=" + getbmaster + "&invid_d=" + pinv_id);
                            }
                        });
                    }
                });
            });
            // Retry follows the same token-then-business flow, but hands the progress bar rather
            // than the swipe layout to SampleSession.
            final LinearLayout llretry = findViewById(R.id.retry);
            llretry.setOnClickListener(v -> {
                sessionClass.gettoken(ViewPurchaseInvoiceActivity.this, null, progressBar, linearLayout);
                sessionClass.setOnDataListener(login_bean -> {
                    if (login_bean.getStatus().equals("1")) {
                        webView.loadUrl(murl + "purchase-invoice?bm_d=" + getbmaster + "&invid_d=" + pinv_id);
                    } else if (login_bean.getStatus().equals("0")) {
                        sessionClass.busfor(ViewPurchaseInvoiceActivity.this, progressBar, linearLayout);
                        sessionClass.setOnDataListener2(business_data -> {
                            if (business_data.getStatus().equals("1")) {
                                webView.loadUrl(murl + "purchase-invoice?bm_d=" + getbmaster + "&invid_d=" + pinv_id);
                            }
                        });
                    }
                });
            });
            editdialog = new Dialog(this);
            mBottom = findViewById(R.id.fab_bottom);
            // The message item is always hidden on this screen.
            mBottom.getMenu().findItem(R.id.mess).setVisible(false);
            mBottom.setOnNavigationItemSelectedListener(item -> {
                switch (item.getItemId()) {
                    // Opens the supplier dashboard only when the network is available and custId
                    // is not blank; otherwise it shows a toast.
                    case R.id.cust:
                        if (common.isNetworkAvailable(ViewPurchaseInvoiceActivity.this)) {
                            if (custId != null && !custId.isEmpty() && !custId.trim().equals("")) {
                                Intent back = new Intent(ViewPurchaseInvoiceActivity.this, SupplierDashboard.class);
                                back.putExtra("id", custId);
                                startActivity(back);
                            } else {
                                Toast.makeText(ViewPurchaseInvoiceActivity.this, "No Supplier Found", Toast.LENGTH_LONG).show();
                            }
                        } else common.showtoast("Unable to connect to the internet.", getApplicationContext());
                        break;
                    case R.id.call:
                        // While the printer service is connected, the call item only shows "Not
                        // available" and never dials.
                        if (AidlUtil.getInstance().isConnect())
                            common.showtoast("Not available", getApplicationContext());
                        else {
                            // The condition holds only when mobileNo is empty, in which case a
                            // toast replaces the dial intent.
                            if (mobileNo.equals("") && mobileNo.length() == 0) {
                                Toast.makeText(ViewPurchaseInvoiceActivity.this, "No contact number", Toast.LENGTH_LONG).show();
                            } else {
                                // ACTION_DIAL opens the dialer with the number filled in, so no
                                // call permission is needed.
                                Intent call = new Intent(Intent.ACTION_DIAL);
                                String p = "tel:" + mobileNo;
                                call.setData(Uri.parse(p));
                                startActivity(call);
                            }
                        }
                        break;
                    case R.id.whats: {
                        // Sharing starts only after onPageFinished has hidden the spinner, so the
                        // PDF is not taken from a half-loaded page.
                        if (progressBar.getVisibility() == View.GONE) {
                            printAsPDF(webView);
                        } else {
                            common.showtoast("Please wait....", getApplicationContext());
                        }

                    }
                    break;
                }
                // Returning true for every item keeps the tapped item shown as selected.
                return true;
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 23 and above it needs write-storage permission. If that is missing, it requests it
     * with code 1 and returns, and onRequestPermissionsResult calls it again once permission is
     * granted. Below API 23 it only shows a toast, so the PDF path runs only on API 23 and above.
     */
    public void printAsPDF(WebView webView) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!isFilePermissionAllowed()) {
                    requestFilePermission();
                    return;
                }
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Toast.makeText(getApplicationContext(), "This feature is not available for your device's Android version.", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // A name based on the current milliseconds gives each export its own file rather than
            // overwriting the last one.
            String filename1 = System.currentTimeMillis() + ".pdf";

            // Folder at the top of external storage, created on first use; mkdirs failure is not
            // checked.
            File folder = new File(Environment.getExternalStorageDirectory(), "LedgersPdfShare");

            if (!folder.exists())
                folder.mkdirs();

            // The non-cancellable dialog stays up until PdfView calls back; both success and
            // failure dismiss it.
            final ProgressDialog pd = new ProgressDialog(ViewPurchaseInvoiceActivity.this);
            pd.setMessage("Please wait");
            pd.setCanceledOnTouchOutside(false);
            pd.show();

            // PdfView prints the WebView content into folder/filename1 and reports the written
            // path to success.
            PdfView.createWebPrintJob(this, webView, folder, filename1, new PdfView.Callback() {
                @Override
                public void success(String path) {
                    try {
                        pd.dismiss();
                        // Checks that the folder exists, not the file itself.
                        if (folder.exists()) {
                            Intent intentPdfViewer = new Intent();
                            intentPdfViewer.setAction(Intent.ACTION_SEND);
                            // The authority must match the FileProvider declared in the manifest.
                            // The content URI plus FLAG_GRANT_READ_URI_PERMISSION lets the
                            // receiving app read the private file.
                            Uri path1 = FileProvider.getUriForFile(ViewPurchaseInvoiceActivity.this, "galnovel.indiafilings.com.ledgers.provider", new File(path));
                            intentPdfViewer.setDataAndType(path1, "application/pdf");
                            intentPdfViewer.putExtra(Intent.EXTRA_STREAM, path1);
                            intentPdfViewer.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // Restricts the send to one app package; if it is not installed,
                            // startActivity throws ActivityNotFoundException, which the catch
                            // below prints.
                            intentPdfViewer.setPackage("com.whatsapp");
                            startActivity(intentPdfViewer);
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 1 matches requestFilePermission. Only a grant retries the export; a denial does
            // nothing further.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    printAsPDF(webView);
                }

                return;
            }
        }
    }

    /**
     * The title defaults to "View Purchase Invoice"; "Payments Due" becomes "Payments Due Invoice"
     * and "Purchase Order" becomes "Purchase Order Invoice".
     */
    private void initToolbar() {
        try {
            String title = "View Purchase Invoice";
            switch (mypage) {
                case "Payments Due":
                    title = mypage + " Invoice";
                    break;
                case "Purchase Order":
                    title = mypage + " Invoice";
                    break;
                default:
                    break;
            }

            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // requireNonNull throws if the theme gives no action bar, and the catch below prints
            // it.
            Objects.requireNonNull(getSupportActionBar()).setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Tools.setSystemBarColor(this, R.color.colorPrimary);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestFilePermission() {

        // Request code 1 routes the answer to the matching case in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    public boolean isFilePermissionAllowed() {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Edit is hidden for purchase orders, and print is hidden when the printer service is not
     * connected at menu creation.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.manu_est, menu);
        MenuItem item = menu.findItem(R.id.actionPrint);
        MenuItem item2 = menu.findItem(R.id.actionEdit);
        if (mypage.equals("Purchase Order"))
        item2.setVisible(false);
        if (!AidlUtil.getInstance().isConnect()) {
            item.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if (item.getItemId() == android.R.id.home) {
                finish();
            } else if (item.getItemId() == R.id.actionPrint) {
                // The confirmation dialog closes on OK only while the printer service is
                // connected; otherwise it shows a toast and stays open.
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(this, R.style.MyCustomAlert3);
                final View mView = View.inflate(this, R.layout.dialog, null);
                mBuilder.setView(mView);
                final AlertDialog dialog = mBuilder.create();
                TextView textView1 = mView.findViewById(R.id.alertmessage);
                textView1.setText("Print Delivery Challan?");
                Button btSave = mView.findViewById(R.id.crane_ok);
                Button btCancel = mView.findViewById(R.id.crane_cancel);
                btSave.setOnClickListener(v -> {
                    if (!AidlUtil.getInstance().isConnect()) {
                        Toast.makeText(ViewPurchaseInvoiceActivity.this, "Printer Service is not available", Toast.LENGTH_SHORT).show();
                    } else {
                        dialog.dismiss();
                    }
                });
                btCancel.setOnClickListener(v -> dialog.dismiss());
                dialog.show();
            } else if (item.getItemId() == R.id.actionEdit) {
                // Edit hands the "type" extra on as "create" and forwards the page name only for
                // the two named pages, then finishes this screen.
                Intent back = new Intent(ViewPurchaseInvoiceActivity.this, AddInvoice.class);
                back.putExtra("create", type);
                switch (mypage) {
                    case "Payments Due":
                        back.putExtra("page", "Payments Due");
                        break;
                    case "Purchase Order":
                        back.putExtra("page", "Purchase Order");
                        break;
                }
                // The "" + concatenation turns a null id into the text "null" rather than a null
                // extra.
                back.putExtra("est_num", "" + pinv_id);
                startActivity(back);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The super result is returned for every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // On API 21 through 24 the night bits are cleared, so those versions render with no night
        // flag. For example, a uiMode holding UI_MODE_NIGHT_YES (0x20) masked with ~0x30 loses
        // that bit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            overrideConfiguration.uiMode = overrideConfiguration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK;
        }

        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity before the list screen starts, and the intent
        // action tells ManagePurchaseInvoice which list to show; any other page falls back to
        // "Purchase Invoice".
        super.onBackPressed();
        Intent back = new Intent(ViewPurchaseInvoiceActivity.this, ManagePurchaseInvoice.class);
        switch (mypage) {
            case "Payments Due":
                back.setAction("Payments Due");
                break;
            case "Purchase Order":
                back.setAction("Purchase Order");
                break;
            default:
                back.setAction("Purchase Invoice");
                break;
        }
        startActivity(back);
        finish();
    }

    @SuppressLint("StaticFieldLeak")
    class Download extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            return downloadBitmap((String[]) objects);
        }

        protected Void downloadBitmap(String... urls) {
            try {
                // Only the first URL is fetched, after passing it through apiclient.redirect.
                HttpURLConnection connection = (HttpURLConnection) new URL(apiclient.redirect(urls[0])).openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // BitmapFactory.decodeStream returns null for data it cannot decode, so bm_logo
                // can end up null even without an exception.
                bm_logo = BitmapFactory.decodeStream(input);

            } catch (IOException e) {
                // On an IOException bm_logo keeps its earlier value.
                e.printStackTrace();
            }
            return null;
        }

    }


}
