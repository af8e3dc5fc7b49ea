/*
 * Shows one receipt in a WebView, prints it on a connected receipt printer, or shares it as a PDF.
 * onCreate reads business details from preferences and receipt identifiers from the launching
 * intent, then asks SampleSession for a token. When that step, or its busfor fallback, reports
 * status "1", preview() fetches the receipt over Retrofit and loads the public receipt page for
 * its id. The fetched receiptData and the background-downloaded logo bitmap bm are shared state
 * that printBill reads later. Bottom-navigation and toolbar items lead to PDF sharing, dialling,
 * the customer dashboard or a print confirmation.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Receipt.ModalClass.GetReceipt;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.PrinterActivity;
import galnovel.indiafilings.com.ledgers.Utils.PrinterCommands;
import galnovel.indiafilings.com.ledgers.Utils.SampleSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utils.AidlUtil;
import utils.PrinterCallback;

public class ViewReceipt extends AppCompatActivity {
    private Toolbar toolbar;
    PrinterActivity printer;
    private WebView webView;
    LinearLayout no_netlay;
    RelativeLayout con;
    BottomNavigationView fab_bot;
    String mobile, custId, createdBy;
    SharedPreferences sp, bis, accessPref;
    /**
     * Names of the preference files opened in onCreate; business details, the logo URL, the
     * business master id and the session id are all read from the BusinessDet file through bis.
     */
    public static String SessionDet = "Session_Details", BusinessDet = "Business_Details", accdet = "Access_Details";
    /**
     * receiptNo comes from the intent and is the key preview sends to the receipt-info API; the
     * business name, address lines, city and gstin are only used by printBill, which skips each
     * one that is null or empty.
     */
    String businessMaster, receiptNo, voucherId, businessName, businessAddress1, businessAddress2, businessCity, sessionId, gstin, mode, domain;
    /**
     * Set only by a successful preview response and null until then, so printBill does nothing
     * before the receipt has loaded.
     */
    GetReceipt.RecDatum receiptData;
    SwipeRefreshLayout swipeRefreshLayout;
    Dialog d;
    /**
     * Logo written by the Download task; it stays null when no download ran or the stream could
     * not be decoded, and then printBill prints no logo.
     */
    Bitmap bm;
    /**
     * Authorise is rebuilt on every preview call from the current session tokens; imageurl is the
     * stored logo URL.
     */
    String Authorise, imageurl;
    SampleSession session;
    /**
     * Visible while a page or request is loading; the share action treats GONE as "page ready".
     */
    ProgressBar result_progress;

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "StringFormatInvalid"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_view);
        // All setup runs inside one try, so an exception is only printed and every later step,
        // including the listeners, is skipped.
        try {
            session = new SampleSession();
            sp = getApplicationContext().getSharedPreferences(SessionDet, Context.MODE_PRIVATE);
            bis = getApplicationContext().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
            accessPref = getApplicationContext().getSharedPreferences(accdet, Context.MODE_PRIVATE);
            webView = findViewById(R.id.webView1);
            no_netlay = findViewById(R.id.no_netlay);
            con = findViewById(R.id.rl_con);
            con.setPadding(0, 30, 0, 0);
            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
            result_progress = findViewById(R.id.progressbar);
            AppHelper.init(getApplicationContext());
            WebSettings settings = webView.getSettings();
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            domain = common.domain;
            imageurl = bis.getString("imageurl", "");
            // The logo is only fetched when a URL is stored and a printer service is connected,
            // because bm is used only for printing.
            if (imageurl != null && !imageurl.isEmpty() && !imageurl.trim().equals("")) {
                if (AidlUtil.getInstance().isConnect()) {
                    // Either of the two default logo paths counts as "no custom logo", so nothing
                    // is downloaded and no logo is printed.
                    if (!imageurl.trim().equals(domain + "/m/app/assets/images/logo/logo.png") && !imageurl.trim().equals("https://app.example/m/app/assets/images/logo/logo.png")) {
                        Download d = new Download();
                        // The logo URL bytes are Base64-encoded with NO_WRAP, so there are no line
                        // breaks. The result is then URL-encoded because Base64 output can contain
                        // '+', '/' and '=', which are not safe in a query string.
                        d.execute(new String[]{"http://203.0.113.10/logo/cntlogo.php?p=" + URLEncoder.encode(Base64.encodeToString(imageurl.getBytes(), Base64.NO_WRAP), "UTF-8")});
                    }
                }
            }
            this.webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            // A 1 percent initial scale together with overview mode and a wide viewport lets the
            // WebView fit the page to its width instead of opening zoomed in.
            webView.setInitialScale(1);
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(false);
            webView.getSettings().setBuiltInZoomControls(true);
            // Pull-to-refresh is enabled only when the page is scrolled to the very top. Otherwise
            // a downward drag inside the receipt would start a refresh instead of scrolling.
            webView.getViewTreeObserver().addOnScrollChangedListener(() -> {
                if (webView.getScrollY() == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            });

            // The page is hidden behind the progress bar while it loads; onPageFinished reverses
            // this, which also unlocks the share action.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    result_progress.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    result_progress.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            });
            printer = new PrinterActivity();
            businessMaster = bis.getString("bmaster", "");
            // Any extra the caller did not supply is null; a null receipt_no is still sent to the
            // API by preview.
            receiptNo = getIntent().getStringExtra("receipt_no");
            voucherId = getIntent().getStringExtra("voucher_id");
            mobile = getIntent().getStringExtra("mobile");
            custId = getIntent().getStringExtra("custId");
            createdBy = getIntent().getStringExtra("createdBy");
            mode = getIntent().getStringExtra("mode");
            businessName = bis.getString("buss_name", "");
            businessAddress1 = bis.getString("buss_add1", "");
            businessAddress2 = bis.getString("buss_add2", "");
            businessCity = bis.getString("buss_city", "");
            gstin = bis.getString("gstin", "");
            initToolbar();
            result_progress.setVisibility(View.VISIBLE);
            // gettoken reports through the listener registered next. Status "1" goes straight to
            // preview, and "0" falls back to busfor, whose second listener calls preview on "1".
            // Any other status leaves the screen on the progress bar.
            session.gettoken(ViewReceipt.this, null, result_progress, no_netlay);
            session.setOnDataListener(data -> {
                if (data.getStatus().equals("1")) {
                    preview();
                } else if (data.getStatus().equals("0")) {
                    session.busfor(ViewReceipt.this, result_progress, no_netlay);
                    session.setOnDataListener2(data2 -> {
                        if (data2.getStatus().equals("1")) {
                            preview();
                        }
                    });
                }
            });
            // Refresh repeats the same token chain but passes the SwipeRefreshLayout instead of
            // the progress bar, so the pull spinner shows the progress; preview stops that spinner
            // in every path.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                session.gettoken(ViewReceipt.this, swipeRefreshLayout, null, no_netlay);
                session.setOnDataListener(data -> {
                    if (data.getStatus().equals("1")) {
                        preview();
                    } else if (data.getStatus().equals("0")) {
                        session.busfor(ViewReceipt.this, null, no_netlay);
                        session.setOnDataListener2(data2 -> {
                            if (data2.getStatus().equals("1")) {
                                preview();
                            }
                        });
                    }
                });
            });
            // The retry button on the no-network layout reruns the initial chain with the progress
            // bar.
            findViewById(R.id.retry).setOnClickListener(v -> {

                session.gettoken(ViewReceipt.this, null, result_progress, no_netlay);
                session.setOnDataListener(data -> {
                    if (data.getStatus().equals("1")) {
                        preview();
                    } else if (data.getStatus().equals("0")) {
                        session.busfor(ViewReceipt.this, result_progress, no_netlay);
                        session.setOnDataListener2(data2 -> {
                            if (data2.getStatus().equals("1")) {
                                preview();
                            }
                        });
                    }
                });
            });
            d = new Dialog(this);
            fab_bot = findViewById(R.id.fab_bottom);
            //mange fab for customer
            fab_bot.getMenu().findItem(R.id.mess).setVisible(false);
            fab_bot.setOnNavigationItemSelectedListener(item -> {
                switch (item.getItemId()) {
                    case R.id.whats:
                        // The PDF is rendered from the WebView content, so sharing is refused
                        // until onPageFinished has hidden the progress bar.
                        if (result_progress.getVisibility() == View.GONE) {
                            printAsPDF(webView);
                        } else {
                            common.showtoast("Please wait....", getApplicationContext());
                        }
                        break;

                    case R.id.call:
                        // Dialling is turned off whenever a printer service is connected.
                        // Otherwise the number used is the intent's mobile, which preview replaces
                        // with the receipt's own mobile once it loads.
                        if (AidlUtil.getInstance().isConnect()) {
                            common.showtoast("Not available", getApplicationContext());
                        } else if (mobile == null || mobile.equals("") || mobile.length() == 0) {
                            Toast.makeText(ViewReceipt.this, "No contact number", Toast.LENGTH_LONG).show();
                        } else {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + mobile));
                            startActivity(intent);
                        }
                        break;
                    case R.id.cust:
                        if (common.isNetworkAvailable(ViewReceipt.this)) {
                            // The customer dashboard is opened with the custId from the intent and
                            // needs network access; a blank id shows a toast instead.
                            if (custId == null || custId.isEmpty() || custId.trim().equals("")) {
                                Toast.makeText(ViewReceipt.this, "No Contact Found", Toast.LENGTH_LONG).show();
                            } else {
                                Intent intent = new Intent(ViewReceipt.this, CustomerDashboard.class);
                                intent.putExtra("id", custId);
                                startActivity(intent);
                            }
                        } else {
                            common.showtoast("Unable to connect to the internet.", getApplicationContext());
                        }
                        break;
                }
                // Returning true marks the tapped item as selected for every item id.
                return true;
            });
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs API 23 or later and write-storage permission. Without permission it only requests it,
     * and onRequestPermissionsResult calls this method again once permission is granted.
     */
    public void printAsPDF(WebView webView) {
        try {
            String path;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Toast.makeText(this.getApplicationContext(), "This feature is not available for your device's Android version.", Toast.LENGTH_LONG).show();
            } else {
                if (isFilePermissionAllowed()) {
                    File folder = new File(Environment.getExternalStorageDirectory(), "LedgersPdfShare");
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    // The file is named after the current time in milliseconds, so a time of
                    // 1234567 ms gives 1234567.pdf inside the LedgersPdfShare folder.
                    path = System.currentTimeMillis() + ".pdf";
                    ProgressDialog progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("Please wait");
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    // PdfView renders asynchronously; the progress dialog is dismissed in both the
                    // success and failure callbacks so it never stays on screen.
                    PdfView.createWebPrintJob(this, webView, folder, path, new PdfView.Callback() {
                        @Override
                        public void success(String path) {
                            try {
                                progressDialog.dismiss();
                                if (folder.exists()) {

                                    Intent share = new Intent();
                                    share.setAction(Intent.ACTION_SEND);

                                    // The authority must match the FileProvider declared for the
                                    // app; it turns the file path into a content URI that the
                                    // receiver can read through the granted read permission.
                                    Uri uri = FileProvider.getUriForFile(ViewReceipt.this, "galnovel.indiafilings.com.ledgers.provider", new File(path));
                                    share.setDataAndType(uri, "application/pdf");
                                    share.putExtra(Intent.EXTRA_STREAM, uri);
                                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // The share intent is limited to one target package; if that
                                    // package cannot handle it, startActivity throws and the
                                    // surrounding catch prints the exception.
                                    share.setPackage("com.whatsapp");
                                    startActivity(share);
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
        return (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED);
    }

    public void requestFilePermission() {
        String[] permissions = new String[1];
        permissions[0] = "android.permission.WRITE_EXTERNAL_STORAGE";
        // Request code 1 is the only code onRequestPermissionsResult acts on.
        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes, an empty result array from a cancelled dialog, and a denial all
        // return without retrying the share.
        if (requestCode != 1) {
            return;
        }

        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        printAsPDF(webView);
    }

    private void initToolbar() {
        try {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // requireNonNull throws if no action bar was installed; the catch prints it and the
            // toolbar keeps its defaults.
            Objects.requireNonNull(getSupportActionBar()).setTitle("View Receipt");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Tools.setSystemBarColor(this, R.color.colorPrimary);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    class Download extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] arg0) {
            return fetchBitmap((String[]) arg0);
        }

        protected Void fetchBitmap(String... strURL) {
            try {
                // The URL is first passed through apiclient.redirect before a connection is
                // opened.
                URL url = new URL(apiclient.redirect(strURL[0]));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream returns null for data it cannot decode, and an IOException leaves
                // bm unchanged; in both cases printBill skips the logo.
                bm = BitmapFactory.decodeStream(input);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    private void preview() {
        try {
            String sesid = bis.getString("sessid", "");
            sessionId = sesid;
            // Builds a cookie-style header from the current session's id token, its refresh token
            // and the stored session id; with tokens A and B and session S it reads
            // "workid_token=A;base_token=B;S;".
            Authorise = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sesid + ";";
            if (common.isNetworkAvailable(this)) {
                no_netlay.setVisibility(View.GONE);
                result_progress.setVisibility(View.VISIBLE);
                // Requests receipt details with the action name "get-rec-info" and the receipt
                // number from the intent.
                Call<GetReceipt> setReceipt = apiclient.getReceiptInfo().create(APIService.class).getReceiptInfo(Authorise, "get-rec-info", receiptNo);
                setReceipt.enqueue(new Callback<GetReceipt>() {
                    @Override
                    public void onResponse(@NonNull Call<GetReceipt> call, @NonNull Response<GetReceipt> response) {
                        swipeRefreshLayout.setRefreshing(false);
                        result_progress.setVisibility(View.GONE);
                        // A non-successful HTTP response only hides the progress indicators and
                        // leaves the page as it was.
                        if (response.isSuccessful()) {
                            receiptData = response.body().getRecData();
                            // A missing body record or id means the receipt cannot be shown, so
                            // the error is shown and the activity closes.
                            if (receiptData == null || receiptData.getId() == null) {
                                common.showtoast("Error 104. Unable to fetch details. Please retry or contact LEDGERS support.", getApplicationContext());
                                finish();
                            } else {
                                mobile = receiptData.getMobile();
                                // The receipt page is addressed by the stored business master id
                                // and the id returned by the API, not by the receipt number.
                                webView.loadUrl(domain + "/m/app/public/public-receipt?bm_d=" + businessMaster + "&invid_d=" + receiptData.getId());
                            }
                        }
                    }

                    @SuppressLint("LongLogTag")
                    @Override
                    public void onFailure(@NonNull Call<GetReceipt> call, @NonNull Throwable t) {
                        swipeRefreshLayout.setRefreshing(false);
                        common.showtoast("Error 104. Unable to fetch details. Please retry or contact LEDGERS support.", getApplicationContext());
                        Log.d("TestTag", "exc: " + t);
                        common common = new common();
                        // Besides the toast and log, the failure is reported through
                        // common.senderror with the endpoint and method names for diagnosis.
                        common.senderror("/m/api/cash/receipt-helper-service-api", "POST", t.getMessage(), this.getClass().getName(), "preview()", "apiclient.getReceiptInfo().create(APIService.class)", "service.getReceiptInfo(params)");
                    }
                });
            } else {
                // When offline, the WebView is replaced by the no-network layout, whose retry
                // button reruns the token chain.
                webView.setVisibility(View.GONE);
                no_netlay.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
                common.showtoast("Unable to connect to the internet.", this);
            }
        } catch (Exception e) {
            swipeRefreshLayout.setRefreshing(false);
            Log.d("TestTag", "Exception2 : " + e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Edit is always hidden, and Print appears only while a printer service is connected when
        // the menu is built.
        getMenuInflater().inflate(R.menu.manu_est, menu);
        MenuItem item = menu.findItem(R.id.actionPrint);
        menu.findItem(R.id.actionEdit).setVisible(false);
        if (!AidlUtil.getInstance().isConnect()) {
            item.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        try {
            if (menuItem.getItemId() == android.R.id.home) {
                finish();
            } else if (menuItem.getItemId() == R.id.actionPrint) {
                // Asks for confirmation first. The OK handler checks the printer connection again,
                // because it may have dropped since the menu was created.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this, R.style.MyCustomAlert3);
                View view1 = View.inflate(this, R.layout.dialog, null);
                builder1.setView(view1);
                final AlertDialog dialog1 = builder1.create();
                ((TextView) view1.findViewById(R.id.alertmessage)).setText("Print Receipt?");
                Button okButton = view1.findViewById(R.id.crane_ok);
                Button cancelButton = view1.findViewById(R.id.crane_cancel);
                okButton.setOnClickListener(view12 -> {
                    if (!AidlUtil.getInstance().isConnect()) {
                        Toast.makeText(this, "Printer Service is not available", Toast.LENGTH_SHORT).show();
                    } else {
                        printBill();
                        dialog1.dismiss();
                    }

                });
                cancelButton.setOnClickListener(view12 -> dialog1.dismiss());
                dialog1.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Home has already been handled by finish; the super call supplies the return value for
        // every item.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // From API 21 up to, but not including, API 25 (so 21 to 24), the night-mode bits are
        // cleared, which forces a non-night configuration on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            overrideConfiguration.uiMode = overrideConfiguration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK;
        }

        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Prints the receipt top to bottom in this order: optional logo, business header, title,
     * receipt details, customer, payment table, total and thanks. Nothing is printed until
     * receiptData is set.
     */
    private void printBill() {
        if (receiptData != null) {
            if (imageurl != null && bm != null) {
                PrinterActivity.printNewLine();
                AidlUtil.getInstance().sendRawData(PrinterCommands.ESC_ALIGN_CENTER);
                // The logo is scaled to a fixed 340 by 250 pixels without filtering, whatever its
                // original aspect ratio.
                Bitmap logo1 = Bitmap.createScaledBitmap(bm, 340, 250, false);
                AidlUtil.getInstance().printBitmap(logo1, 0);
            }
            if (businessName != null && businessName.length() > 0) {
                PrinterActivity.printCustom(businessName, 0, 1);
            }
            if (businessAddress1 != null && businessAddress1.length() > 0) {
                PrinterActivity.printCustom(businessAddress1, 0, 1);
            }
            if (businessAddress2 != null && businessAddress2.length() > 0) {
                PrinterActivity.printCustom(businessAddress2, 0, 1);
            }
            if (businessCity != null && businessCity.length() > 0) {
                PrinterActivity.printCustom(businessCity, 0, 1);
            }
            if (gstin != null && gstin.length() > 0) {
                PrinterActivity.printCustom("GSTIN: " + gstin, 0, 1);
            }
            PrinterActivity.printNewLine();
            AidlUtil.getInstance().printText("RECEIPT", 30, true, false, 1);
            // new char[32] holds 32 NUL characters; replacing each with "-" produces a
            // 32-character separator line.
            PrinterActivity.printCustom(new String(new char[32]).replace("\0", "-"), 0, 1);
            String number = receiptData.getRecNumber();
            if (number != null && number.length() > 0) {
                PrinterActivity.printCustom("Receipt No : " + number, 0, 0);
            }
            String date = receiptData.getPaymentDate();
            if (date != null && date.length() > 0) {
                PrinterActivity.printCustom("Receipt Date : " + date, 0, 0);
            }
            if (createdBy != null && createdBy.length() > 0) {
                PrinterActivity.printCustom("Created By : " + createdBy, 0, 0);
            }
            PrinterActivity.printCustom(new String(new char[32]).replace("\0", "-"), 0, 1);
            String name = receiptData.getCustName();
            if (name != null && name.length() > 0) {
                PrinterActivity.printCustom("Customer name : " + name, 0, 0);
            }
            String id = receiptData.getContactId() + "";
            if (id.length() > 0) {
                PrinterActivity.printCustom("Customer Id : " + id, 0, 0);
            }
            PrinterActivity.printCustom(new String(new char[32]).replace("\0", "."), 0, 1);

            String[] text1 = new String[]{"Payment Mode", "Amount"};
            AidlUtil.getInstance().print2ColumnTable(text1);
            PrinterActivity.printCustom(new String(new char[32]).replace("\0", "."), 0, 1);

            String paymentmode = receiptData.getPaymentMode();
            String paymentamount = receiptData.getAmount();
            // The payment row is printed only when both the mode and the amount are present; the
            // header row above is always printed.
            if (paymentmode != null && paymentamount != null) {
                String[] text2 = new String[]{paymentmode, paymentamount};
                AidlUtil.getInstance().print2ColumnTable(text2);
            }
            PrinterActivity.printCustom(new String(new char[32]).replace("\0", "."), 0, 1);
            PrinterActivity.printCustom("Total : Rs." + paymentamount, 1, 2);
            PrinterActivity.printCustom(new String(new char[32]).replace("\0", "."), 0, 1);
            String thanks1 = "Thank you for coming & we look";
            PrinterActivity.printCustom(thanks1, 0, 1);
            String thanks2 = "forward to serve you again";
            PrinterActivity.printCustom(thanks2, 0, 1);
            PrinterActivity.printNewLine();
            PrinterActivity.printNewLine();

            // The callback returns "true" and ignores any returned string; getPrinterInfo is the
            // last call, made after all receipt lines are sent.
            PrinterCallback printerCallback = new PrinterCallback() {
                @Override
                public void onReturnString(String value) {
                }

                @Override
                public String getResult() {
                    return "true";
                }
            };
            AidlUtil.getInstance().getPrinterInfo(printerCallback);
        }
    }
}
