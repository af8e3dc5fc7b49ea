/*
 * Shows one delivery challan as a server-rendered web page and lets the user refresh it, share it
 * as a PDF, open the customer, dial them, edit the challan, or print a receipt on a connected
 * built-in printer. onCreate reads business details from shared preferences and the challan
 * identifiers from the launching intent, then checks the session token. When that check succeeds,
 * preview fetches the challan JSON, keeps it in dcInfo, and loads the public challan page using
 * the id that response returns. printBill later formats that same dcInfo for the printer, along
 * with the business lines and a logo downloaded in the background. Back and home navigation both
 * go to ManageDN instead of simply closing the screen.
 */
package galnovel.indiafilings.com.ledgers.DeliveryNote.activity;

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
import java.util.List;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.CustomerDashboard;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.DeliveryNote.model.GetDC;
import galnovel.indiafilings.com.ledgers.R;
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

public class ViewDeliveryChallan extends AppCompatActivity
{
    private Toolbar toolbar;
    public static String BusinessDet="Business_Details";
    public static String SessionDet="Session_Details";
    public static String accdet="Access_Details";
    private WebView webView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    /**
     * Business fields come from the Business preferences, while custId, mobileNo, dc_Id, dcNumber
     * and type come from intent extras; any extra that is absent stays null.
     */
    private String getbmaster,getsess,sess,domain,strBusinessName,strBusAddress1,strBusAddress2,strBusCity,strBusGSTIN,strCreatedBy, dc_Id,dcNumber,imageURL,mobileNo,custId,type;
    private LinearLayout linearLayout;
    private SharedPreferences Session,Business,Access;
    private SampleSession sessionClass;
    private BottomNavigationView mBottom;
    private RelativeLayout rl_container;
    private Dialog editdialog;
    private SharedPreferences.Editor access_edit;
    /**
     * Logo decoded by Download on a background thread and read by printBill; it stays null until
     * that download finishes, and also if the download fails, in which case the receipt prints
     * without a logo.
     */
    private Bitmap bm_logo;
    /**
     * Parsed response of the last successful challan fetch in preview; printBill reads only its
     * first dc entry.
     */
    private GetDC dcInfo;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_view);

        try {
            sessionClass = new SampleSession();
            Session = getApplicationContext().getSharedPreferences(SessionDet, MODE_PRIVATE);
            Business = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
            Access = getApplicationContext().getSharedPreferences(accdet, MODE_PRIVATE);
            webView = findViewById(R.id.webView1);
            linearLayout = findViewById(R.id.no_netlay);
            rl_container = findViewById(R.id.rl_con);
            rl_container.setPadding(0,20,0,0);
            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
            progressBar = findViewById(R.id.progressbar);
            AppHelper.init(getApplicationContext());
            WebSettings ws = webView.getSettings();
            ws.setLoadWithOverviewMode(true);
            ws.setUseWideViewPort(true);
            domain = common.domain;
            imageURL = Business.getString("imageurl", "");
            // The logo is fetched only when a stored image URL exists, the printer service is
            // connected, and the URL is not the default logo under this domain.
            if (imageURL != null && !imageURL.isEmpty() && !imageURL.trim().equals("") && AidlUtil.getInstance().isConnect() && !imageURL.trim().equals(domain+"/m/app/assets/images/logo/logo.png")) {
            // A second fixed default-logo URL is excluded as well, so a default logo is never
            // downloaded for printing.
            if (!imageURL.trim().equals("https://app.example/m/app/assets/images/logo/logo.png")) {
                Download down = new Download();
                // The image URL travels Base64-encoded without line breaks, then URL-encoded, as
                // the p query parameter, so neither its own characters nor Base64's +, / and =
                // break the outer URL.
                down.execute(new String[]{"http://203.0.113.10/logoservice/cntlogo.php?p="+URLEncoder.encode(Base64.encodeToString(imageURL.getBytes(), Base64.NO_WRAP), "UTF-8")});
            }
            }
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            // Together with wide viewport and overview mode, the smallest initial scale makes the
            // page open fully zoomed out so the whole challan width fits.
            webView.setInitialScale(1);
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(false);
            webView.getSettings().setBuiltInZoomControls(true);
            // Pull-to-refresh is allowed only when the page is scrolled to the top; at a scrollY
            // of 40, for example, the gesture scrolls the page instead of refreshing it.
            webView.getViewTreeObserver().addOnScrollChangedListener(() -> {
                if (webView.getScrollY() == 0)
                    swipeRefreshLayout.setEnabled(true);
                else
                    swipeRefreshLayout.setEnabled(false);

            });
            webView.setWebViewClient(new WebViewClient()
            {
                // The web view stays hidden and the spinner shows while a page loads, so a
                // half-rendered challan is never visible.
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    progressBar.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // This visibility flip also drives the share button, which works only while
                    // progressBar is GONE.
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            });
            getbmaster = Business.getString("bmaster", "");

            strBusinessName = Business.getString("buss_name", "");
            strBusAddress1 = Business.getString("buss_add1", "");
            strBusAddress2 = Business.getString("buss_add2", "");
            strBusCity = Business.getString("buss_city", "");
            strBusGSTIN = Business.getString("gstin", "");
            custId = getIntent().getStringExtra("custId");
            mobileNo = getIntent().getStringExtra("mobile");
            dc_Id = getIntent().getStringExtra("dcId");
            dcNumber = getIntent().getStringExtra("dcNumber");
            type = getIntent().getStringExtra("type");
            initToolbar();
            progressBar.setVisibility(View.VISIBLE);
            // First load: a token status of "1" calls preview directly; "0" refreshes business
            // data through busfor and then calls preview whatever status that returns; any other
            // status leaves the screen unchanged.
            sessionClass.gettoken(this, null, progressBar, linearLayout);
            sessionClass.setOnDataListener(login_bean ->
            {
                if (login_bean.getStatus().equals("1"))
                {
                    preview();

                } else if (login_bean.getStatus().equals("0"))
                {
                    sessionClass.busfor(this, progressBar, linearLayout);
                    sessionClass.setOnDataListener2(business_data1 ->
                    {
                            preview();
                    });
                }
            });
            // Refresh repeats the token check with the swipe layout as the indicator. Unlike first
            // load, after busfor it calls preview only when the business status is "1".
            swipeRefreshLayout.setOnRefreshListener(() -> {
                    sessionClass.gettoken(this, swipeRefreshLayout, null, linearLayout);
                    sessionClass.setOnDataListener(login_bean ->
                    {
                        if (login_bean.getStatus().equals("1"))
                        {
                            if(dc_Id.isEmpty() || dcNumber == null) {
                                preview();
                            } else {
                                if(AidlUtil.getInstance().isConnect()) {
                                    preview();
                                } else {
                                    preview();
                                }
                            }
                        }
                            else if (login_bean.getStatus().equals("0"))
                            {
                                sessionClass.busfor(this, null, linearLayout);
                                sessionClass.setOnDataListener2(business_data1 -> {
                                    if(business_data1.getStatus().equals("1")){
                                        if(dc_Id.isEmpty() || dcNumber == null) {
                                            preview();
                                        } else {
                                            if(AidlUtil.getInstance().isConnect()) {
                                                preview();
                                            } else {
                                                preview();
                                            }
                                        }
                                    }
                                });
                            }
                    });


            });

            // The retry button belongs to the no-network layout. When dc_Id is empty, when
            // dcNumber is null, or when no printer is connected, it loads the public page straight
            // from the intent's dc_Id without calling preview, so dcInfo is not refreshed on that
            // path.
            LinearLayout retry = findViewById(R.id.retry);
            retry.setOnClickListener(view -> {
                    sessionClass.gettoken(this, null, progressBar, linearLayout);
                sessionClass.setOnDataListener(login_bean -> {
                    if (login_bean.getStatus().equals("1"))
                    {
                        if(dc_Id.isEmpty() || dcNumber == null) {
                            webView.loadUrl(domain+"/m/app/public/public-dc?bm_d=" + getbmaster+"&invid_d="+dc_Id);
                        } else {
                            if(AidlUtil.getInstance().isConnect()) {
                                preview();
                            } else {
                                webView.loadUrl(domain+"/m/app/public/public-dc?bm_d=" + getbmaster+"&invid_d="+dc_Id);
                            }
                        }


                        }
                        else if (login_bean.getStatus().equals("0"))
                        {
                            sessionClass.busfor(this, progressBar, linearLayout);
                            sessionClass.setOnDataListener2(business_data1 -> {
                                if(business_data1.getStatus().equals("1")){
                                    if(dc_Id.isEmpty() || dcNumber == null) {
                                        webView.loadUrl(domain+"/m/app/public/public-dc?bm_d=" + getbmaster +"&invid_d="+dc_Id);
                                    } else {
                                        if(AidlUtil.getInstance().isConnect()) {
                                            preview();
                                        } else {
                                            webView.loadUrl(domain+"/m/app/public/public-dc?bm_d=" + getbmaster +"&invid_d="+dc_Id);
                                        }
                                    }
                                }
                            });
                        }
                    });


            });

            editdialog = new Dialog(this);
            mBottom = findViewById(R.id.fab_bottom);
            // The message item is hidden, leaving the customer, call and share items.
            mBottom.getMenu().findItem(R.id.mess).setVisible(false);
            mBottom.setOnNavigationItemSelectedListener(item ->
            {
                switch (item.getItemId()) {
                    case R.id.cust:
                        if (common.isNetworkAvailable(ViewDeliveryChallan.this))
                        {
                            Intent i = new Intent(ViewDeliveryChallan.this, CustomerDashboard.class);
                            // String concatenation turns a missing custId into the text "null".
                            i.putExtra("id", "" + custId);
                            startActivity(i);
                        } else {
                            common.showtoast("Unable to connect to the internet.", getApplicationContext());
                        }
                        break;
                    case R.id.call:
                        // Dialling is disabled whenever the printer service is connected;
                        // otherwise the dialer opens prefilled with mobileNo.
                        if(AidlUtil.getInstance().isConnect()) {
                            common.showtoast("Not available", getApplicationContext());
                        } else {
                            if (mobileNo.equals("")&&mobileNo.length()==0) {
                                Toast.makeText(ViewDeliveryChallan.this, "No contact number", Toast.LENGTH_LONG).show();
                            } else {
                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:" + mobileNo));
                                startActivity(callIntent);
                            }
                        }
                        break;
                    case R.id.whats:
                        // Sharing is blocked while the spinner is visible, because preview and
                        // page loads both show it and the PDF would capture an incomplete page.
                        if (progressBar.getVisibility()==View.GONE) {
                            printAsPDF(webView);
                        } else {
                            common.showtoast("Please wait....", getApplicationContext());
                        }
                        break;
                }
                return true;
            });
        }catch (Exception e)
    {
        e.printStackTrace();
    }
    }

    public void printAsPDF(WebView webView) {
        try {
            // PDF sharing needs Android M (API 23) or later; older devices only see a toast.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Toast.makeText(getApplicationContext(),"This feature is not available for your device's Android version.",Toast.LENGTH_LONG).show();
            } else {
                // Without storage permission the request is made, and onRequestPermissionsResult
                // calls this method again once the permission is granted.
                if (isFilePermissionAllowed()){
                    //Function To Create PDF File
                    File file = new File(Environment.getExternalStorageDirectory(), "LedgersPdfShare");
                    if(!file.exists()) file.mkdirs();

                    // The name is the current time in milliseconds, such as 1234567890123.pdf, so
                    // each share writes a new file.
                    final String fileName = System.currentTimeMillis() +".pdf";

                    final ProgressDialog progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("Please wait");
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();

                    // PdfView renders the web view's current page into the folder under that name
                    // and then calls success with the file path or failure; the progress dialog is
                    // dismissed on both paths.
                    PdfView.createWebPrintJob(this, webView, file, fileName, new PdfView.Callback() {
                        @Override
                        public void success(String path) {
                            try {
                                progressDialog.dismiss();
                                // Share the PDF via WhatsApp
                                if (file.exists()) {
                                    Intent share = new Intent();
                                    share.setAction(Intent.ACTION_SEND);
                                    // The file path is turned into a content URI through the
                                    // FileProvider authority, which must match a provider declared
                                    // in the manifest, or getUriForFile throws.
                                    Uri finalPath = FileProvider.getUriForFile(ViewDeliveryChallan.this, "galnovel.indiafilings.com.ledgers.provider", new File(path));
                                    share.setDataAndType(finalPath,"application/pdf");
                                    share.putExtra(Intent.EXTRA_STREAM, finalPath);
                                    // The receiving app can read the content URI only because of
                                    // this grant.
                                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // Limiting the intent to one package throws
                                    // ActivityNotFoundException when that app is missing; the
                                    // catch below only logs it.
                                    share.setPackage("com.whatsapp");
                                    startActivity(share);
                                } else {
                                    Log.i("DEBUG", "File doesn't exist");
                                }

                            }
                            catch (Exception e)
                            {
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

    /**
     * Function to check whether the permission to write files in external storage is allowed or not
     * @return true if the permission is granted
     */
    public boolean isFilePermissionAllowed(){
        // WRITE_EXTERNAL_STORAGE is checked against the app context at call time, not cached.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) return true;
        return false;
    }

    /**
     * Function to request users for the permission to write files in external storage
     */
    public void requestFilePermission() {
        // Request code 1 must stay in step with case 1 in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 1:
                // grantResults is empty when the permission prompt is dismissed without an answer,
                // so the length check stops an out-of-bounds read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //Permission Granted
                    printAsPDF(webView);
                }
                return;
        }
    }

    private void initToolbar() {
        try {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // requireNonNull throws when the theme supplies no action bar; the catch logs it and
            // the screen opens without a title.
            Objects.requireNonNull(getSupportActionBar()).setTitle("View Delivery Challan");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Tools.setSystemBarColor(this, R.color.colorPrimary);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void preview() {
        try {
                getsess = Business.getString("sessid","");
                // Builds the cookie header as "workid_token=<JWT>;base_token=<refresh
                // token>;<stored sessid>;". The stored sessid is appended as it is.
                sess = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";" + "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() +";"+getsess+";";
                if(common.isNetworkAvailable(this))
                {
                    linearLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    APIService service = apiclient.getReceiptInfo().create(APIService.class);
                    // The challan is looked up by dcNumber, not by dc_Id.
                    Call<GetDC> call = service.getDCInfo(domain+"/m/api/delivery/get-dc-api", sess, dcNumber);
                    call.enqueue(new Callback<GetDC>() {
                        @Override
                        public void onResponse(Call<GetDC> call, Response<GetDC> response) {
                            Log.d("TestTag", "gid : "+response.body());

                            // Both indicators are cleared because preview runs from both first
                            // load (spinner) and pull-to-refresh (swipe layout).
                            swipeRefreshLayout.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);

                            if(response.isSuccessful()) {
                                dcInfo = response.body();
                            }
                            // dcInfo is replaced only on a successful response. The page id is
                            // read from the first dc entry, so the page shown always matches the
                            // data printBill will print.
                            webView.loadUrl(domain+"/m/app/public/public-dc?bm_d=" + getbmaster+"&invid_d="+dcInfo.getDc().get(0).getId());
                        }

                        @Override
                        public void onFailure(Call<GetDC> call, Throwable t) {
                            swipeRefreshLayout.setRefreshing(false);
                            common.showtoast("Error 104. Unable to fetch details. Please retry or contact LEDGERS support.", getApplicationContext());
                            Log.d("TestTag", "exc: "+t);
                            common common = new common();
                            common.senderror("/m/api/payment/add-manual-request-payment", "POST", t.getMessage(), this.getClass().getName(), "preview()", "apiclient.getReceiptInfo().create(APIService.class)", "service.getDCInfo(params)");
                        }
                    });
                } else {
                    // Offline, the web view is hidden and the retry layout is shown; the retry
                    // button then restarts the token check.
                    webView.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                    common.showtoast("Unable to connect to the internet.", this);
                }
        } catch (Exception e) {
            // Exceptions such as a missing current session only stop the refresh indicator and are
            // logged.
            swipeRefreshLayout.setRefreshing(false);
            Log.d("TestTag", "Exception2 : "+e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.manu_est, menu);
        MenuItem mQuickPrint = menu.findItem(R.id.actionPrint);
        // The quick-print item is shown only if the printer service is connected when the menu is
        // built; it is not updated if the connection changes later.
        if(!AidlUtil.getInstance().isConnect()) {
            mQuickPrint.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // The connection is checked again when OK is tapped, because it may drop while the dialog
        // is open; on failure the dialog stays open.
        if (item.getItemId() == R.id.actionPrint) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyCustomAlert3);
                View dialogLayout = View.inflate(this, R.layout.dialog, null);
                builder.setView(dialogLayout);
                final AlertDialog dialog = builder.create();
                TextView tv_msg = dialogLayout.findViewById(R.id.alertmessage);
                tv_msg.setText("Print Delivery Challan?");
                Button crane_ok = dialogLayout.findViewById(R.id.crane_ok);
                Button crane_cancel = dialogLayout.findViewById(R.id.crane_cancel);
                crane_ok.setOnClickListener(view -> {
                        if(!AidlUtil.getInstance().isConnect()) {
                            Toast.makeText(this, "Printer Service is not available", Toast.LENGTH_SHORT).show();
                        } else {
                            printBill();
                            dialog.dismiss();
                        }
                });
                crane_cancel.setOnClickListener(view -> dialog.dismiss());
                dialog.show();
            }

            // Edit opens CreateDeliveryChallan in "challanEdit" mode with this challan's number
            // and id, then finishes this screen.
            if (item.getItemId() == R.id.actionEdit) {
                Intent i = new Intent(this, CreateDeliveryChallan.class);
            i.setAction("challanEdit");
            i.putExtra("challanNO", dcNumber);
            i.putExtra("challanID", ""+dc_Id);
            startActivity(i);
            finish();
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
        // Every item, including the ones handled above, is still passed to the superclass, and its
        // result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // On API 21 through 24 (LOLLIPOP up to, but not including, N_MR1), the night bits are
        // cleared from uiMode, forcing day mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            overrideConfiguration.uiMode = overrideConfiguration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public void onBackPressed() {
        // Always starts ManageDN and finishes, so back leads to ManageDN whatever screen opened
        // this one.
        Intent i = new Intent(this,ManageDN.class);
        startActivity(i);
        finish();
    }

    /**
     * Downloads the logo off the main thread for later printing; it returns nothing and works only
     * by setting bm_logo.
     */
    @SuppressLint("StaticFieldLeak")
    class Download extends AsyncTask
    {

        @Override
        protected Object doInBackground(Object[] objects) {
            // The cast works because execute was given a String[], which becomes the varargs array
            // itself.
            return downloadBitmap((String[]) objects);
        }

        protected Void downloadBitmap(String... url) {
            try {
                // The request URL passes through apiclient.redirect before the connection is
                // opened.
                URL urlConnection = new URL(apiclient.redirect(url[0]));
                HttpURLConnection connection = (HttpURLConnection) urlConnection.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();

                // decodeStream returns null for data that is not an image, so bm_logo then stays
                // null and the logo is skipped.
                bm_logo = BitmapFactory.decodeStream(input);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

    }



    private void printBill() {
            // Nothing prints until a successful preview has filled dcInfo.
            if (null == dcInfo || null == dcInfo.getDc()) {
                return;
            }
            if(imageURL!=null) {
                if (bm_logo != null) {
                    // Print the business logo
                    AidlUtil.getInstance().sendRawData(PrinterCommands.ESC_ALIGN_CENTER);
                    // The logo is scaled to a fixed 340 by 250 pixels without filtering, whatever
                    // its original aspect ratio.
                    Bitmap logo = Bitmap.createScaledBitmap(bm_logo, 340, 250, false);
                    AidlUtil.getInstance().printBitmap(logo, 0);
                }
            }
            // Each business line is printed only when it is non-empty; the preferences default to
            // "", so missing keys print nothing.
            if (strBusinessName != null) {
                if (strBusinessName.length() > 0) {
                    PrinterActivity.printCustom(strBusinessName, 0, 1);
                }
            }
            if (strBusAddress1 != null) {
                if (strBusAddress1.length() > 0) {
                    PrinterActivity.printCustom(strBusAddress1, 0, 1);
                }
            }
            if (strBusAddress2 != null) {
                if (strBusAddress2.length() > 0) {
                    PrinterActivity.printCustom(strBusAddress2, 0, 1);
                }
            }
            if (strBusCity != null) {
                if (strBusCity.length() > 0) {
                    PrinterActivity.printCustom(strBusCity, 0, 1);
                }
            }
            if (strBusGSTIN != null) {
                if (strBusGSTIN.length() > 0) {
                    PrinterActivity.printCustom("GSTIN: " + strBusGSTIN, 0, 1);
                }
            }
            PrinterActivity.printNewLine();

            // Print the title
            AidlUtil.getInstance().printText("DELIVERY CHALLAN", 30, true, false, 1);

            // Print the challan details
            PrinterActivity.printCustom(new String(new char[32]).replace("\0", "-"), 0, 1);
            // All challan fields come from the first dc entry, the same one whose id the web view
            // loaded.
            String dcnumber = dcInfo.getDc().get(0).getDcNumber();
            if(dcnumber!=null){
                if (dcnumber.length()>0) {
                    PrinterActivity.printCustom("Challan No : "+dcnumber, 0, 0);
                }
            }
            String dcDate = dcInfo.getDc().get(0).getDcDate();
            if(dcDate!=null){
                if (dcDate.length()>0) {
                    PrinterActivity.printCustom("Challan Date : "+dcDate, 0, 0);
                }
            }
            String despatchedBy = dcInfo.getDc().get(0).getDespatchedBy();
            if(despatchedBy!=null){
                if (despatchedBy.length()>0) {
                    PrinterActivity.printCustom("Despatched : "+despatchedBy, 0, 0);
                }
            }
            String vehNo = dcInfo.getDc().get(0).getVehNo();
            if(vehNo!=null){
                if (vehNo.length()>0) {
                    PrinterActivity.printCustom("Vehicle No : "+vehNo, 0, 0);
                }
            }
            PrinterActivity.printCustom(new String(new char[32]).replace("\0", "-"), 0, 1);

            String name = dcInfo.getDc().get(0).getCustName();
            if(name!=null){
                if (name.length()>0) {
                    PrinterActivity.printCustom("Customer name : "+name, 0, 0);
                }
            }
            String pos = dcInfo.getDc().get(0).getCustPos();
            if(pos!=null){
                if (pos.length()>0) {
                    PrinterActivity.printCustom("Place of Supply : "+pos, 0, 0);
                }
            }
            PrinterActivity.printCustom(new String(new char[32]).replace("\0", "."), 0, 1);
            // The header row uses the same three columns as the item rows below: name, quantity
            // and line total.
            String[] text = new String[3];
            text[0] = "Description";
            text[1] = "Qty";
            text[2] = "Price";
            AidlUtil.getInstance().printTable(text);
            PrinterActivity.printCustom(new String(new char[32]).replace("\0", "."), 0, 1);
            List<GetDC.Item> itemlist = dcInfo.getDc().get(0).getItems();
            for (int i = 0; i < itemlist.size(); i++) {
                String[] text1 = new String[3];
                text1[0] = itemlist.get(i).getItemName();
                text1[1] = itemlist.get(i).getQuantity();
                text1[2] = itemlist.get(i).getItemTotalAmt();
                AidlUtil.getInstance().printTable(text1);
            }
            PrinterActivity.printCustom(new String(new char[32]).replace("\0", "."), 0, 1);
            // The subtotal is the non-taxable plus the taxable total; for example "100" and
            // "250.5" print "SubTotal : Rs.350.5". A non-numeric value throws
            // NumberFormatException.
            Double total = Double.parseDouble(dcInfo.getDc().get(0).getTotalNonTaxableAmt()) + Double.parseDouble(dcInfo.getDc().get(0).getTotalTaxableAmt());
            PrinterActivity.printCustom("SubTotal : Rs." + total, 0,2);
            String cgst = dcInfo.getDc().get(0).getTotalCgstAmt();
            String sgst = dcInfo.getDc().get(0).getTotalSgstAmt();
            String igst = dcInfo.getDc().get(0).getTotalIgstAmt();
            // CGST and SGST print together when CGST is non-null and not exactly "0"; IGST prints
            // only otherwise. Only the exact string "0" hides a line, so "0.00" would still print.
            if(cgst!=null&&!cgst.equals("0")){
                PrinterActivity.printCustom("CGST : Rs." + cgst, 0,2);
                PrinterActivity.printCustom("SGST : Rs." + sgst, 0,2);
            }else if(igst!=null&&!igst.equals("0")){
                PrinterActivity.printCustom("IGST : Rs." + igst, 0,2);
            }
            String cess = dcInfo.getDc().get(0).getTotalCessAmt();
            if(cess!=null&&!cess.equals("0")){
                PrinterActivity.printCustom("CESS : Rs." + cess, 0,2);
            }
            // Each extra charge prints its type and value, in response order.
            List<GetDC.Other> others = dcInfo.getDc().get(0).getOthers();
            if(others!=null) {
                if (others.size() > 0) {
                    for (int i = 0; i < others.size(); i++) {
                        PrinterActivity.printCustom(others.get(i).getChargeType() + " : Rs." + others.get(i).getChargeValue(), 0, 2);
                    }
                }
            }

            PrinterActivity.printCustom(new String(new char[32]).replace("\0", "."), 0, 1);
            // The grand total is printed as the server sent it, with no currency prefix.
            PrinterActivity.printCustom("Total : " + dcInfo.getDc().get(0).getTotalAmt(), 1, 2);


            PrinterActivity.printCustom(new String(new char[32]).replace("\0", "."), 0, 1);
            PrinterActivity.printCustom("Thank you for coming & we look", 0, 1);
            PrinterActivity.printCustom("forward to serve you again", 0, 1);
            PrinterActivity.printNewLine();
            PrinterActivity.printNewLine();

            // The callback ignores the returned string and always answers "true".
            PrinterCallback printerCallback = new PrinterCallback() {
                @Override
                public void onReturnString(String result) {
                }

                @Override
                public String getResult() {
                    return "true";
                }
            };

            // The printer-info request is sent after all receipt content has been queued.
            AidlUtil.getInstance().getPrinterInfo(printerCallback);
    }
}
