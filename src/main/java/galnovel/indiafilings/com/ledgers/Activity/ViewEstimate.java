/*
 * Shows one estimate or invoice as a server-rendered page in a WebView and offers actions on it:
 * sending it by SMS, dialling the customer, opening the customer dashboard, sharing it as a PDF,
 * printing a receipt on a connected printer, editing it and taking a UPI QR payment. Startup runs
 * SampleSession.gettoken; a status of "1" (or "0" followed by a successful busfor) triggers
 * preview, which loads the page, and print, which fetches the line-item details that printBill
 * later reads. Building the options menu starts a chain of requests, getBmaster then
 * getPaymentcode then getQRcode, and the UPI menu item is made visible only at the end of that
 * chain. The UPI dialog then polls getPaymentResponse through the shared Handler every 30 seconds
 * until the server reports status "1" or polling is cancelled. Before each request the auth header
 * is rebuilt from the current session tokens and the stored session id, and the fetched estimate
 * is kept in a static list shared by all instances.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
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
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.webviewtopdf.PdfView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.BaseApplication;
import galnovel.indiafilings.com.ledgers.CommonClass.Sampleclass;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.EstimateNew.ModalClass.QRcode;
import galnovel.indiafilings.com.ledgers.EstimateNew.ModalClass.UPIPayment;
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

import net.glxn.qrgen.android.QRCode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utils.AidlUtil;

/**
 * Fields below carry values from one asynchronous step to the next, so most are null or empty
 * until the matching request succeeds.
 */
public class ViewEstimate extends AppCompatActivity {

    Toolbar toolbar;
    ProgressBar progressBar;
    private BottomNavigationView mBottom;
    WebView webView;
    /**
     * Static, so every instance of this screen shares one list; onCreate resets it to empty, print
     * replaces it with the server's list, and printBill reads only element 0.
     */
    static ArrayList<invoice_det.inv_data.invoice> invoices;
    PrinterActivity printerActivity;
    /**
     * type comes from the launching intent and decides the screen that back navigation returns to
     * ("invoice" or "estimate"); auth_Header is rebuilt before every request rather than cached.
     */
    String type, invId, invNum, aliasName, custId, mobile, domain, auth_Header, tokenid, refreshtoken, bmaster;
    /**
     * Filled by print from the first invoice's items; it stays null until that response arrives,
     * and printBill iterates it row by row.
     */
    ArrayList<invoice_det.inv_data.invoice.items> invoiceItems;
    private SharedPreferences accessPrefs;
    private SharedPreferences.Editor access_edit;
    /**
     * Replaced in onCreate by the Gson-parsed "accesslist" preference; the edit menu action
     * searches it for the "edit-estimates" module.
     */
    public ArrayList<business_data.core_module> accarr = new ArrayList<>();
    SharedPreferences businessPrefs, sessionPrefs;
    SharedPreferences.Editor businessEditor;
    /**
     * Written by the Download task on its background thread; if the download fails it stays null
     * and printBill leaves the logo off the receipt.
     */
    private Bitmap bm_logo;
    private Dialog editdialog;
    private String imageURL;
    BaseApplication baseApplication;
    SwipeRefreshLayout swipeRefresh;
    String sessId, noInvoiceFlag = "";
    LinearLayout noNetLayout;
    SampleSession sampleSession;
    /**
     * Response of the QR request; createUpiDialog reads its amount and merchant, and it is
     * assigned in the same callback as upi, so the two are set together.
     */
    private QRcode qRcode;
    /**
     * upi is the string encoded into the QR image; paymentCode and paymentInitiateId are both
     * query parameters of the payment-completion request.
     */
    String upi, paymentCode, paymentInitiateId;
    /**
     * Updated on each keystroke in the UPI dialog and sent as query parameters; they remain empty
     * strings if the user never types.
     */
    String typedUpiId = "", typedTransactionId = "";


    /**
     * Names of the SharedPreferences files read in onCreate.
     */
    public static String BusinessDet = "Business_Details";
    public static String SessionDet = "Session_Details";
    public static String accdet = "Access_Details";

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread, where the dialogs can be touched.
     */
    Handler handler = new Handler();
    /**
     * Holds the poll currently scheduled, so getPaymentResponse and onDestroy can cancel it.
     */
    Runnable refreshRunnable;
    /**
     * Poll period in milliseconds: 30 * 1000 = 30000, that is 30 seconds.
     */
    int refreshInterval = 30*1000;
    /**
     * Set by getBmaster and placed into the QR and payment-completion URLs.
     */
    String entityId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything after the layout is inflated sits in one try block, so an exception part-way
        // through leaves the remaining listeners unregistered.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_view);
        try {
            sampleSession=new SampleSession();
            // Session, business and access preferences are opened first because the token, session
            // id and logo URL read further down come from them.
            sessionPrefs = getApplicationContext().getSharedPreferences(SessionDet, MODE_PRIVATE);
            businessPrefs = getApplicationContext().getSharedPreferences(BusinessDet, MODE_PRIVATE);
            invoices = new ArrayList<>();
            businessEditor = businessPrefs.edit();
            accessPrefs = getApplicationContext().getSharedPreferences(accdet, MODE_PRIVATE);
            access_edit = accessPrefs.edit();
            // The access list is stored as JSON; the TypeToken keeps the generic element type so
            // Gson builds core_module objects instead of untyped maps.
            String json = accessPrefs.getString("accesslist", null);
            Type collectionType = new TypeToken<ArrayList<business_data.core_module>>(){}.getType();
            accarr = new Gson().fromJson(json, collectionType);
            baseApplication = new BaseApplication();
            printerActivity = new PrinterActivity();
            // Intent extras: inv_id feeds the preview and payment requests, inv_num feeds the
            // detail, SMS and edit flows, and cusid and mobile feed the customer and dial actions.
            invId = getIntent().getStringExtra("inv_id");
            invNum = getIntent().getStringExtra("inv_num");
            type = getIntent().getStringExtra("type");
            custId = getIntent().getStringExtra("cusid");
            mobile = getIntent().getStringExtra("mobile");
            webView = findViewById(R.id.webView1);
            noNetLayout=findViewById(R.id.no_netlay);
            progressBar = findViewById(R.id.progressbar);
            swipeRefresh=findViewById(R.id.swipeRefreshLayout) ;
            // AppHelper must be initialised before getCurrSession() is used to build the auth
            // header a few lines below.
            AppHelper.init(getApplicationContext());
            domain = common.domain;
            // The logo is downloaded only when the URL is non-blank, a printer is connected, and
            // the URL differs from both forms of the default logo path, so the stock logo is never
            // fetched for printing.
            imageURL = businessPrefs.getString("imageurl", "");
            if (imageURL != null) {
                if (!imageURL.isEmpty() && !imageURL.trim().equals("")) {
                    if (AidlUtil.getInstance().isConnect()) {
                        if (!imageURL.trim().equals(domain+"/m/app/assets/images/logo/logo.png")&&!imageURL.trim().equals("https://led.example/m/app/assets/images/logo/logo.png")) {
                            // The image URL is Base64-encoded without line breaks and then
                            // percent-encoded, because Base64 output can contain '+', '/' and '=',
                            // which would otherwise be misread inside the query parameter p.
                            new Download().execute("http://203.0.113.10/site/cntlogo.php?p=" + URLEncoder.encode(Base64.encodeToString(imageURL.getBytes(), android.util.Base64.NO_WRAP), "UTF-8"));
                        }
                    }
                }
            }
            tokenid = sessionPrefs.getString("token", "");
            refreshtoken = sessionPrefs.getString("refresh", "");
            bmaster = businessPrefs.getString("bmaster", "");
            sessId = businessPrefs.getString("sessid", "");
            // One Dialog instance is reused each time the SMS entry form is opened from the bottom
            // bar.
            editdialog = new Dialog(ViewEstimate.this);
            // Header format is "workid_token=<JWT>;base_token=<refresh token>;<session id>;", and
            // every request method rebuilds it the same way.
            auth_Header = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessId + ";";
            initToolbar();
            // The listener is attached right after the token request starts; status "1" loads both
            // the preview and the details, "0" falls back to busfor and loads them only if that
            // returns "1", and any other status does nothing.
            sampleSession.gettoken(ViewEstimate.this,null,progressBar,noNetLayout);
            sampleSession.setOnDataListener(new SampleSession.DataInterface() {
                @Override
                public void responseData(Login_bean login_bean) {
                    try{
                        if(login_bean.getStatus().equals("1")){
                            preview(invId, bmaster, type);
                            print(invNum);
                        }
                        else if(login_bean.getStatus().equals("0")){
                            sampleSession.busfor(ViewEstimate.this,progressBar,noNetLayout);
                            sampleSession.setOnDataListener2(new SampleSession.DataInterface2() {
                                @Override
                                public void responseData(business_data business_data) {
                                    if(business_data.getStatus().equals("1")){
                                        preview(invId, bmaster, type);
                                        print(invNum);
                                    }
                                }
                            });
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // initialScale 1 together with overview mode and a wide viewport zooms the page out to
            // fit the screen width; the same settings are applied again inside preview.
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.setInitialScale(1);
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(false);
            webView.getSettings().setBuiltInZoomControls(true);
            // Pull-to-refresh is enabled only while the page is scrolled to the very top, so a
            // downward drag in the middle of the page scrolls the page instead of reloading it.
            webView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (webView.getScrollY() == 0)
                        swipeRefresh.setEnabled(true);
                    else
                        swipeRefresh.setEnabled(false);

                }
            });
            // A refresh repeats the startup sequence but passes the SwipeRefreshLayout as the
            // indicator and no progress bar; each request callback later calls
            // setRefreshing(false).
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    sampleSession.gettoken(ViewEstimate.this,swipeRefresh,null,noNetLayout);
                    sampleSession.setOnDataListener(new SampleSession.DataInterface() {
                        @Override
                        public void responseData(Login_bean login_bean) {
                            if(login_bean.getStatus().equals("1")){
                                preview(invId, bmaster, type);
                                print(invNum);
                            }
                            else if(login_bean.getStatus().equals("0")){
                                sampleSession.busfor(ViewEstimate.this,null,noNetLayout);
                                sampleSession.setOnDataListener2(new SampleSession.DataInterface2() {
                                    @Override
                                    public void responseData(business_data business_data) {
                                        if(business_data.getStatus().equals("1")){
                                            preview(invId, bmaster, type);
                                            print(invNum);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            });
            // Retry button on the offline layout; it reruns the startup sequence with the
            // full-screen progress bar.
            LinearLayout retrylin = findViewById(R.id.retry);
            retrylin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sampleSession.gettoken(ViewEstimate.this,null,progressBar,noNetLayout);
                    sampleSession.setOnDataListener(new SampleSession.DataInterface() {
                        @Override
                        public void responseData(Login_bean login_bean) {
                            if(login_bean.getStatus().equals("1")){
                                preview(invId, bmaster, type);
                                print(invNum);
                            }
                            else if(login_bean.getStatus().equals("0")){
                                sampleSession.busfor(ViewEstimate.this,progressBar,noNetLayout);
                                sampleSession.setOnDataListener2(new SampleSession.DataInterface2() {
                                    @Override
                                    public void responseData(business_data business_data) {
                                        if(business_data.getStatus().equals("1")){
                                            preview(invId, bmaster, type);
                                            print(invNum);
                                        }
                                    }
                                });
                            }
                        }
                    });

                }
            });
            mBottom = findViewById(R.id.fab_bottom);
            mBottom.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                    switch (item.getItemId()) {
                        // SMS is offered only when no printer service is connected; otherwise the
                        // user sees "Not available".
                        case R.id.mess:
                            if (AidlUtil.getInstance().isConnect()) {
                                common.showtoast("Not available",getApplicationContext());
                            } else {
                                editdialog.setContentView(R.layout.add_email_dialog);
                                editdialog.setCancelable(true);
                                // The copied window attributes are applied after show() to stretch
                                // the dialog to full width with wrap-content height.
                                WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
                                lWindowParams.copyFrom(editdialog.getWindow().getAttributes());
                                lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                                lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                final EditText input_edit = editdialog.findViewById(R.id.input_edit);
                                input_edit.setInputType(InputType.TYPE_CLASS_PHONE);
                                ImageButton ok = editdialog.findViewById(R.id.input_ok);
                                TextView title = editdialog.findViewById(R.id.title);
                                TextView message = editdialog.findViewById(R.id.mess);
                                title.setText("Enter mobile");
                                message.setText("Enter the mobile number to send the message");
                                ImageButton close = editdialog.findViewById(R.id.close_source);
                                close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        editdialog.dismiss();
                                    }
                                });
                                ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String mob = input_edit.getText().toString();
                                        // An empty number is rejected with a toast and the dialog
                                        // stays open; any other text is passed to sendsms as
                                        // typed, without format checks.
                                        if (mob.equals("")) {
                                            common.showtoast("Enter the mobile number", getApplicationContext());

                                        } else {
                                            sendsms(invNum, mob);
                                            editdialog.dismiss();
                                        }
                                    }
                                });
                                editdialog.show();
                                editdialog.getWindow().setAttributes(lWindowParams);
                            }

                            break;


                        case R.id.call:
                            if (AidlUtil.getInstance().isConnect()) {
                                common.showtoast("Not available",getApplicationContext());
                            } else {
                                if (mobile.equals("") && mobile.length() == 0) {
                                    Toast.makeText(ViewEstimate.this, "No contact number", Toast.LENGTH_LONG).show();

                                } else {
                                    // ACTION_DIAL only opens the dialer with the number filled in
                                    // and places no call, so no call permission is needed.
                                    Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                                    phoneIntent.setData(Uri.parse("tel:" + mobile));
                                    startActivity(phoneIntent);
                                }
                            }
                            break;

                        case R.id.cust:
                            // The customer dashboard opens only when the network check passes,
                            // carrying custId as the "id" extra.
                            if (common.isNetworkAvailable(ViewEstimate.this)) {
                                Intent jo = new Intent(ViewEstimate.this, CustomerDashboard.class);
                                jo.putExtra("id",custId);
                                startActivity(jo);
                            }
                            else{
                                common.showtoast("Unable to connect to the internet.",getApplicationContext());
                            }



                            break;


                        case R.id.whats:
                            // The progress bar is hidden in onPageFinished, so a GONE bar means
                            // the page has finished loading and the PDF captures the rendered
                            // page.
                            if (progressBar.getVisibility() == View.GONE) {
                                printAsPDF(webView);
                            } else {
                                common.showtoast("Please wait....",getApplicationContext());
                            }
                            break;
                    }
                    // Returning true marks the tapped item as selected for every case, including
                    // ones that only show a toast.
                    return true;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void applyOverrideConfiguration(Configuration configuration) {

        // Covers API 21 up to but not including 25; masking with ~UI_MODE_NIGHT_MASK sets the
        // night bits to UI_MODE_NIGHT_UNDEFINED before the configuration is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            configuration.uiMode = configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK;
        }
        super.applyOverrideConfiguration(configuration);
    }

    private void initToolbar() {
        // Installs the toolbar as the action bar with an up arrow; the arrow's tap arrives in
        // onOptionsItemSelected as android.R.id.home.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("View Estimate");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Tools.setSystemBarColor(this, R.color.colorPrimary);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The print item is hidden when no printer service is connected; getBmaster starts the
        // payment chain, whose last step makes the UPI item visible.
        getMenuInflater().inflate(R.menu.manu_est, menu);
        MenuItem item = menu.findItem(R.id.actionPrint);
        MenuItem upi = menu.findItem(R.id.upi);
        if(!AidlUtil.getInstance().isConnect()){
            item.setVisible(false);
        }
        getBmaster(upi);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation opens the list screen matching type and finishes this one; for any other
        // type value nothing is launched and only super handles the tap.
        if (item.getItemId() == android.R.id.home){
            if (type.equals("invoice")) {
                Intent jo = new Intent(ViewEstimate.this, Manage_Invoice.class);
                jo.setAction("invoice");
                startActivity(jo);
                finish();
            }
            else if (type.equals("estimate")){
                Intent jo = new Intent(ViewEstimate.this, ManageEstimate.class);
                startActivity(jo);
                finish();
            }
        }

        else if (item.getItemId() == R.id.upi){
            // upi is null until getQRcode has succeeded, so a tap before then does nothing.
            if (upi!=null)
                createUpiDialog(upi);
        }else if (item.getItemId() == R.id.actionPrint) {

            // Confirmation dialog before printing; the printer connection is checked again when
            // "yes" is tapped, and the dialog stays open if the printer is unavailable.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this,R.style.MyCustomAlert3);
            View dialogView = getLayoutInflater().inflate(R.layout.dialog, null);
            dialogBuilder.setView(dialogView);
            final AlertDialog alertDialog = dialogBuilder.create();
            TextView message=dialogView.findViewById(R.id.alertmessage);
            message.setText("Print Estimate?");
            Button yes = dialogView.findViewById(R.id.crane_ok);
            Button no = dialogView.findViewById(R.id.crane_cancel);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!AidlUtil.getInstance().isConnect()) {
                        Toast.makeText(ViewEstimate.this, "Printer Service is not available", Toast.LENGTH_SHORT).show();
                    } else {
                        printBill();
                        alertDialog.dismiss();
                    }

                }
            });

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
        else if(item.getItemId()==R.id.actionEdit){
            // Only the first "edit-estimates" entry counts because of the break; status "1" opens
            // the editor with the estimate number and customer id and closes this screen, any
            // other status shows the no-access toast, and a missing entry does nothing.
            for(business_data.core_module ob:accarr){
                if(ob.getModule().equals("edit-estimates")){
                    if(ob.getStatus().equals("1")){
                        Intent jo = new Intent(ViewEstimate.this, NewEstimate.class);
                        jo.putExtra("est_num",invNum);
                        jo.putExtra("custid",custId);
                        startActivity(jo);
                        finish();
                    }else{
                        common.showtoast("You do not have access to edit estimate. Contact your ACME administrator.",getApplicationContext());
                      }
                    break;
                }
            }
        }

        // Every branch falls through to the superclass, whose return value is passed back.
        return super.onOptionsItemSelected(item);
    }

    //Create Dialog Box And Create QR Code in this Box
    private void createUpiDialog(String upi) {
        // Builds the payment dialog from the values stored by getQRcode, wires the manual confirm
        // and text capture, and starts the periodic status poll.
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ViewEstimate.this, R.style.MyCustomAlert3);
            View dialogView = getLayoutInflater().inflate(R.layout.upi_dialog, null);
            dialogBuilder.setView(dialogView);
            final AlertDialog alertDialog = dialogBuilder.create();
            ImageView imageview = dialogView.findViewById(R.id.qrcode);
            RelativeLayout completeBtn = dialogView.findViewById(R.id.completedPayment);
            LinearLayout idLay = dialogView.findViewById(R.id.idLay);
            LinearLayout btnLay = dialogView.findViewById(R.id.btnLay);
            LinearLayout comTransLay = dialogView.findViewById(R.id.comTransaction);
            EditText upiId = dialogView.findViewById(R.id.upiId);
            TextView amount = dialogView.findViewById(R.id.amounttv);
            TextView merchant = dialogView.findViewById(R.id.merchantTv);
            TextView estimate = dialogView.findViewById(R.id.estimateTv);
            EditText transactionId = dialogView.findViewById(R.id.transactionId);

            // The QR bitmap encodes the upi string exactly as the QR request returned it.
            imageview.setImageBitmap(QRCode.from(upi).bitmap());
            // qRcode is assigned in the same callback as upi, and this method is reached only when
            // upi is set.
            amount.setText("Pay "+qRcode.getAmount().toString());
            merchant.setText( qRcode.getMerchant().toString());
            estimate.setText("Estimate #" + invNum);
            // Tapping "completed payment" hides the button row and shows the fields for the UPI id
            // and transaction id.
            completeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnLay.setVisibility(View.GONE);
                    idLay.setVisibility(View.VISIBLE);
                }
            });
            // Manual confirmation sends the same completion request that the poll sends, now with
            // whatever the user typed.
            comTransLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPaymentResponse(alertDialog);
                }
            });
            alertDialog.show();
            // The watchers copy the text into fields on every change, because getPaymentResponse
            // reads those fields rather than the views.
            upiId.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    typedUpiId = charSequence.toString();


                }

                @Override
                public void afterTextChanged(Editable editable) {


                }
            });

            transactionId.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    typedTransactionId = charSequence.toString();

                }

                @Override
                public void afterTextChanged(Editable editable) {


                }
            });
            // Poll the payment status periodically while the dialog is open
            handler.removeCallbacks(refreshRunnable);
            // The runnable reposts itself before it checks the server, so polling continues every
            // 30 seconds until removeCallbacks cancels it; the first check happens 30 seconds
            // after the dialog opens.
            final Runnable pollRunnable = new Runnable() {
                @Override
                public void run() {
                    handler.postDelayed(this, refreshInterval);
                    if(refreshInterval==30*1000){
                        getPaymentResponse(alertDialog);
                    }

                }
            };
            // Dismissing the dialog by any means, including the success path, cancels the pending
            // poll.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    handler.removeCallbacks(pollRunnable);
                }
            });
            // The assignment stores the poll in refreshRunnable before it is posted, so a later
            // dialog, a failed request or onDestroy can remove it.
            handler.postDelayed(refreshRunnable = pollRunnable, refreshInterval);

            super.onResume();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //Get PaymentCode using this API Call
    private void getPaymentcode(final MenuItem item) {
        // Second step of the payment chain: asks for the payment code of invId; status "1" stores
        // it and moves on to getQRcode, any other status hides the UPI item, and an unsuccessful
        // HTTP reply leaves everything unchanged.
        sessId = businessPrefs.getString("sessid", "");
        auth_Header = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessId + ";";
        if(common.isNetworkAvailable(ViewEstimate.this)){
            noNetLayout.setVisibility(View.GONE);
            try {
                apiclient.getPaymentCode().create(APIService.class).paymentCode(auth_Header, invId, "1", "payment_code").enqueue(new Callback<UPIPayment>() {
                    @Override
                    public void onResponse(Call<UPIPayment> call, Response<UPIPayment> response) {
                        swipeRefresh.setRefreshing(false);
                        if (response.isSuccessful()) {

                            if(response.body().getStatus().equals("1")){
                                paymentCode = response.body().getPayment_code();
                                getQRcode(item);
                            }else{
                                item.setVisible(false);
                            }




                        }

                    }

                    @Override
                    public void onFailure(Call<UPIPayment> call, Throwable t) {
                        common.showtoast("Error 104. Unable to fetch details. Please retry or contact ACME support.",getApplicationContext());
                        swipeRefresh.setRefreshing(false);
                        Log.d("TestTag", "exc: " + t);
                        // Transport failures are reported through common.senderror, with the
                        // endpoint, method and call site as labels.
                        common cs = new common();
                        cs.senderror("https://led.example/m/api/payment/payment_code_generator","POST",t.getMessage(),getClass().getName(),"getPaymentcode(MenuItem upi)","apiclient.getPaymentCode().create(APIService.class)","service.paymentCode(params)");

                    }
                });

            } catch (Exception t) {
                swipeRefresh.setRefreshing(false);
                Log.d("TestTag", "Exception2 : " + t);
            }
        }else{
            // With no network the preview is hidden and the offline layout with its retry button
            // is shown, the same handling used by the other request methods.
            webView.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.VISIBLE);
            swipeRefresh.setRefreshing(false);
            common.showtoast("Unable to connect to the internet.",ViewEstimate.this);
        }
    }

    //Get the entity id for this estimate
    private void getBmaster( final MenuItem item) {
        // First step of the payment chain: resolves the entity id for this estimate, then calls
        // getPaymentcode; a status other than "1" shows the server's message and the chain stops
        // there.
        sessId = businessPrefs.getString("sessid", "");
         businessPrefs.getString("bmaster", "");
         // The id is Base64-encoded without line breaks before it is sent; for example, "12" has
         // bytes 0x31 0x32 and encodes to "MTI=".
         byte[] byteArray = invId.getBytes();
         String converted = Base64.encodeToString(byteArray, Base64.NO_WRAP);
        auth_Header = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessId + ";";
        if(common.isNetworkAvailable(ViewEstimate.this)){
            noNetLayout.setVisibility(View.GONE);
                try {
                    apiclient.getEmployeeAcess().create(APIService.class).getEntity(auth_Header, "encode", "ODlHSC9ZeGdtVXoyUi9VZjlZMWdTdz09", converted).enqueue(new Callback<UPIPayment>() {
                        @Override
                        public void onResponse(Call<UPIPayment> call, Response<UPIPayment> response) {
                            swipeRefresh.setRefreshing(false);
                            if (response.isSuccessful()) {
                                if(response.body().getStatus().equals("1")) {
                                    entityId = response.body().getData();
                                    getPaymentcode(item);
                                }else{
                                    common.showtoast(response.body().getMsg(),getApplicationContext());
                                }
                            }

                        }
                        @Override
                        public void onFailure(Call<UPIPayment> call, Throwable t) {
                            common.showtoast("Error 104. Unable to fetch details. Please retry or contact ACME support.",getApplicationContext());
                            swipeRefresh.setRefreshing(false);
                            Log.d("TestTag", "exc: " + t);
                            common cs = new common();
                            cs.senderror("/m/app/public/public-helper","POST",t.getMessage(),getClass().getName(),"getBmaster(MenuItem upi)","apiclient.getEmployeeAcess().create(APIService.class)","service.getEntity(params)");
                        }
                    });
                } catch (Exception t) {
                    swipeRefresh.setRefreshing(false);
                    Log.d("TestTag", "Exception2 : " + t);
                }
        }else{
            webView.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.VISIBLE);
            swipeRefresh.setRefreshing(false);
            common.showtoast("Unable to connect to the internet.",ViewEstimate.this);
        }
    }

    //GET QR-CODE USING THIS API CALL
    private void getQRcode( final MenuItem item) {
        // Final step of the chain: builds the checkout URL from paymentCode and entityId, with
        // mode upi_qr and split_id -1, and on an HTTP success stores the QR data and the initiate
        // id and shows the UPI menu item.
        sessId = businessPrefs.getString("sessid", "");
        auth_Header = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessId + ";";
        if(common.isNetworkAvailable(ViewEstimate.this)){
            noNetLayout.setVisibility(View.GONE);
            try {
                    // The parameters are concatenated without URL encoding, so the code and id
                    // values are sent exactly as the server returned them.
                    String Url="https://app.example/m/app/public/acme-checkout"+"?payment_code="+paymentCode+"&entity_id="+entityId+"&mode="+"upi_qr"+"&split_id="+"-1";
                    apiclient.completeTrans().create(APIService.class).Qrcode(auth_Header,Url).enqueue(new Callback<QRcode>() {
                        @Override
                        public void onResponse(Call<QRcode> call, Response<QRcode> response) {
                            swipeRefresh.setRefreshing(false);
                            if (response.isSuccessful()) {
                                qRcode = response.body();
                                String upiId =response.body().getUpi();
                                paymentInitiateId = response.body().getPaymentInitiateId();
                                upi=upiId;
                                item.setVisible(true);
                            }

                        }

                        @Override
                        public void onFailure(Call<QRcode> call, Throwable t) {
                            common.showtoast("Error 104. Unable to fetch details. Please retry or contact ACME support.",getApplicationContext());
                            swipeRefresh.setRefreshing(false);
                            Log.d("TestTag", "exc: " + t);
                            common cs = new common();
                            cs.senderror("https://app.example/m/app/public/","GET",t.getMessage(),getClass().getName(),"getQRcode(MenuItem upi)","service.Qrcode(sess, url)","service.get_salesby(params)");
                        }
                    });
            } catch (Exception t) {
                swipeRefresh.setRefreshing(false);
                Log.d("TestTag", "Exception2 : " + t);
            }
        }else{
            webView.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.VISIBLE);
            swipeRefresh.setRefreshing(false);
            common.showtoast("Unable to connect to the internet.",ViewEstimate.this);
        }
    }

    //GET PaymentResponse IN THIS API CALL
    private void getPaymentResponse(final AlertDialog alertDialog) {
        // Sends the completion request with paystatus=success; for example, with code P1, entity
        // E1, initiate id I1 and nothing typed, the query is
        // payment_code=P1&entity_id=E1&mode=upi_qr&split_id=-1&payment_initiate_id=I1&upi_trans_id=&upi_id=&paystatus=success.
        sessId = businessPrefs.getString("sessid", "");
        auth_Header = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessId + ";";
        if(common.isNetworkAvailable(ViewEstimate.this)){
            noNetLayout.setVisibility(View.GONE);
            try {
                String Url="https://app.example/m/app/public/qr-payment-complete"+"?payment_code="+paymentCode+"&entity_id="+entityId+"&mode="+"upi_qr"+"&split_id="+"-1"+"&payment_initiate_id="+paymentInitiateId+"&upi_trans_id="+typedTransactionId+"&upi_id="+typedUpiId+"&paystatus="+"success";
                apiclient.paymentResponse().create(APIService.class).paymentResponse(auth_Header,Url).enqueue(new Callback<UPIPayment>() {
                    @Override
                    public void onResponse(Call<UPIPayment> call, Response<UPIPayment> response) {
                        swipeRefresh.setRefreshing(false);
                        if (response.isSuccessful()) {
                            // The server message is toasted on every successful reply, including
                            // each 30-second poll while the payment is still pending.
                            common.showtoast(response.body().getMsg(),getApplicationContext());
                            // Status "2" only logs, so the dialog stays open and the poll keeps
                            // running; status "1" closes the dialog, cancels the poll and shows
                            // the success message.
                            if(response.body().getStatus().equals("2")){
                                Log.d("status",response.body().getMessage());
                            }else if(response.body().getStatus().equals("1")) {
                                alertDialog.dismiss();
                                handler.removeCallbacks(refreshRunnable);
                                paymentSuccessDialog(response.body().getMessage());
                            }


                        }

                    }

                    @Override
                    public void onFailure(Call<UPIPayment> call, Throwable t) {
                        // A transport failure, a thrown exception or a missing network all cancel
                        // polling, so after such an error the status is checked again only through
                        // the manual confirm button.
                        common.showtoast("Error 104. Unable to fetch details. Please retry or contact ACME support.",getApplicationContext());
                        swipeRefresh.setRefreshing(false);
                        Log.d("TestTag", "exc: " + t);
                        handler.removeCallbacks(refreshRunnable);
                        common cs = new common();
                        cs.senderror("https://app.example/m/app/public/","GET",t.getMessage(),getClass().getName(),"getPaymentResponse(AlertDialog alertDialog)","apiclient.paymentResponse().create(APIService.class)","service.paymentResponse(sess, url)");
                    }
                });
            } catch (Exception t) {
                swipeRefresh.setRefreshing(false);
                Log.d("TestTag", "Exception2 : " + t);
                handler.removeCallbacks(refreshRunnable);
            }
        }else{
            webView.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.VISIBLE);
            swipeRefresh.setRefreshing(false);
            handler.removeCallbacks(refreshRunnable);
            common.showtoast("Unable to connect to the internet.",ViewEstimate.this);
        }
    }

    /**
     * Reuses the app_update layout, swapping in the success image and hiding its button, so the
     * dialog can only be closed by back or an outside tap.
     */
    private void paymentSuccessDialog(String msg) {
        try {

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ViewEstimate.this,R.style.MyCustomAlert3);
            View dialogView = getLayoutInflater().inflate(R.layout.app_update, null);
            dialogBuilder.setView(dialogView);
            final AlertDialog alertDialog = dialogBuilder.create();
            TextView message_installapp = dialogView.findViewById(R.id.text_app_upadte);
            ImageView imageView = dialogView.findViewById(R.id.mainsplashlin);
            Button btn_Download = dialogView.findViewById(R.id.app_upate_button);
            imageView.setImageResource(R.drawable.success);
            btn_Download.setVisibility(View.GONE);
            message_installapp.setText(msg);

            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests the preview link for the id, bmaster and type; on status "1" it stores aliasName
     * for printBill's header fallback and loads the URL-decoded link into the WebView.
     */
    private void preview(final String id,final String bmaster,String type) {
        sessId = businessPrefs.getString("sessid", "");
        auth_Header = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessId + ";";
        if(common.isNetworkAvailable(ViewEstimate.this)){
            noNetLayout.setVisibility(View.GONE);
            try{
                apiclient.getRetrofitcreateinv().create(APIService.class).get_preview(auth_Header, id, bmaster, type).enqueue(new Callback<business_data>() {
                        @Override
                        public void onResponse(Call<business_data> call, Response<business_data> response) {
                            swipeRefresh.setRefreshing(false);
                            if (response.isSuccessful()) {
                                if (response.body().getStatus().equals("1")) {
                                    String url = response.body().getUrl();
                                    aliasName = response.body().getAliasName();
                                    String print_data = response.body().getPdf_url();
                                    String decoded = null;
                                    try {
                                        // The URL arrives percent-encoded and is decoded before
                                        // loading; for example, "%3A%2F%2F" becomes "://".
                                        decoded = URLDecoder.decode(url, "UTF-8");
                                        URLDecoder.decode(print_data, "UTF-8");
                                        webView.getSettings().setJavaScriptEnabled(true);
                                        webView.getSettings().setLoadWithOverviewMode(true);
                                        webView.getSettings().setUseWideViewPort(true);
                                        webView.setInitialScale(1);
                                        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
                                        webView.setScrollbarFadingEnabled(false);
                                        webView.getSettings().setBuiltInZoomControls(true);
                                        // The client hides the WebView and shows the progress bar
                                        // while any page is loading, and reverses this when the
                                        // page finishes.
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

                                            @Override
                                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                // "intent:" links are parsed into Intents with the
                                                // component and selector cleared and
                                                // CATEGORY_BROWSABLE added, so only activities that
                                                // accept browsable intents can be matched; they
                                                // start in a new, cleared task.
                                                if (url.startsWith("intent:")) {
                                                    Intent intent = null;
                                                    try {
                                                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                                        intent.setComponent(null);
                                                        intent.setSelector(null);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    } catch (URISyntaxException e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (intent != null) {
                                                        try {
                                                            view.getContext().startActivity(intent);
                                                        } catch (ActivityNotFoundException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                } else if (url.startsWith("https:")) {
                                                    view.loadUrl(url);
                                                }
                                                return true;
                                            }

                                        });

                                        webView.loadUrl(decoded);


                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }

                                }


                            }

                        }

                        @Override
                        public void onFailure(Call<business_data> call, Throwable t) {
                            common.showtoast("Error 104. Unable to fetch details. Please retry or contact ACME support.",getApplicationContext());
                            swipeRefresh.setRefreshing(false);
                            Log.d("TestTag", "exc: " + t);
                            common cs = new common();
                            cs.senderror("/m/api/invoice/encode_url_generate","GET",t.getMessage(),getClass().getName(),"preview(final String id,final String bmaster,String type)","apiclient.getRetrofitcreateinv().create(APIService.class)","service.get_preview(params)");
                        }
                    });

            } catch (Exception t) {
                swipeRefresh.setRefreshing(false);
                Log.d("TestTag", "Exception2 : " + t);
            }
        }else {
            webView.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.VISIBLE);
            swipeRefresh.setRefreshing(false);
            common.showtoast("Unable to connect to the internet.",ViewEstimate.this);

        }
    }


    /**
     * Fetches the estimate details; a successful reply replaces the shared invoices list and takes
     * the items of its first entry, and an empty list or null body throws inside the try, leaving
     * the items as they were.
     */
    private void print(final String invnum) {
        sessId = businessPrefs.getString("sessid", "");
        auth_Header = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessId + ";";
        if(common.isNetworkAvailable(ViewEstimate.this)){
            noNetLayout.setVisibility(View.GONE);
            try {
                apiclient.getRetrofitgetinvdet().create(APIService.class).get_estimate_details(auth_Header, invnum).enqueue(new Callback<invoice_det.inv_data>() {
                    @Override
                    public void onResponse(Call<invoice_det.inv_data> call, Response<invoice_det.inv_data> response) {
                        swipeRefresh.setRefreshing(false);
                        if (response.isSuccessful()) {
                            try{
                                invoices = response.body().getInvoice();
                                invoiceItems = invoices.get(0).getItems();

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                    }

                    // A failure here only clears the refresh spinner and reports the error, with
                    // no toast.
                    @Override
                    public void onFailure(Call<invoice_det.inv_data> call, Throwable t) {
                        swipeRefresh.setRefreshing(false);
                        common cs = new common();
                        cs.senderror("/m/api/invoice/get-estimate-api","POST",t.getMessage(),getClass().getName(),"print(String invnum)","apiclient.getRetrofitgetinvdet().create(APIService.class)","service.get_estimate_details(params)");
                    }
                });

            } catch (Exception t) {
                swipeRefresh.setRefreshing(false);
            }



        }else{
            swipeRefresh.setRefreshing(false);
            common.showtoast("Unable to connect to the internet.",ViewEstimate.this);
        }
    }

    /**
     * Asks the server to build a WhatsApp message for the estimate; on status "1" it opens the
     * send link in the WhatsApp app, and only if an activity on the device resolves the intent.
     */
    public void sendwhats(final String invno, final String mobile) {
        sessId = businessPrefs.getString("sessid", "");
        auth_Header = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessId + ";";
        if(common.isNetworkAvailable(ViewEstimate.this)){
            try {
                apiclient.getRetrofitgetinvdet().create(APIService.class).sendwhatsapp(auth_Header, "1", "1", invno, "whatsapp", mobile).enqueue(new Callback<whatsapp_bean>() {
                    @Override
                    public void onResponse(Call<whatsapp_bean> call, Response<whatsapp_bean> response) {
                        if (response.isSuccessful()) {
                            common.showtoast(response.body().getMessage(),getApplicationContext());

                            if (response.body().getStatus().equals("1")) {
                                PackageManager packageManager = getApplicationContext().getPackageManager();
                                Intent whatsapp = new Intent(Intent.ACTION_VIEW);
                                try {
                                    String phone = response.body().getPhone();
                                    // The text is form-encoded, so spaces become '+'; for example,
                                    // "Hi there" is sent as "Hi+there".
                                    String url = "https://api.whatsapp.com/send?phone=" + phone + "&text=" + URLEncoder.encode(response.body().getText(), "UTF-8");
                                    whatsapp.setPackage("com.whatsapp");
                                    whatsapp.setData(Uri.parse(url));
                                    if (whatsapp.resolveActivity(packageManager) != null) {
                                        startActivity(whatsapp);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                common.showtoast(response.body().getMessage(),getApplicationContext());
                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<whatsapp_bean> call, Throwable t) {
                        common.showtoast("Failed to generate Whatsapp link. Please retry or contact ACME support.",getApplicationContext());
                        Log.d("TestTag", "exc: " + t);
                        common cs = new common();
                        cs.senderror("/m/api/invoice/resend_whatsapp","POST",t.getMessage(),getClass().getName(),"sendwhats(String estno, final String phoneno)","apiclient.getRetrofitgetinvdet().create(APIService.class)","service.sendwhatsapp(params)");
                    }
                });

            } catch (Exception t) {
                Log.d("TestTag", "excu: " + t);
            }


        }else{
            common.showtoast("Unable to connect to the internet.",ViewEstimate.this);
        }
    }

    /**
     * Asks the server to send the estimate by SMS to the entered number; the outcome is shown only
     * as the server's message text.
     */
    public void sendsms(final String invno, final String mobile) {
        sessId = businessPrefs.getString("sessid", "");
        auth_Header = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";" + sessId + ";";
        if(common.isNetworkAvailable(ViewEstimate.this)){
            try {
                apiclient.getRetrofitgetinvdet().create(APIService.class).sendsms(auth_Header, "1", "1", invno, mobile).enqueue(new Callback<whatsapp_bean>() {
                    @Override
                    public void onResponse(Call<whatsapp_bean> call, Response<whatsapp_bean> response) {
                        if (response.isSuccessful()) {
                            common.showtoast(response.body().getMessage(),getApplicationContext());

                            if (response.body().getStatus().equals("1")) {

                                common.showtoast(response.body().getMessage(),getApplicationContext());

                            } else {

                                common.showtoast(response.body().getMessage(),getApplicationContext());
                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<whatsapp_bean> call, Throwable t) {
                        common.showtoast("Failed to send message. Please retry or contact ACME support.",getApplicationContext());
                        Log.d("TestTag", "exc: " + t);
                        common cs = new common();
                        cs.senderror("/m/api/invoice/resend_sms","POST",t.getMessage(),getClass().getName(),"sendsms(String estno, final String phoneno)","apiclient.getRetrofitgetinvdet().create(APIService.class)","service.sendsms(params)");
                    }
                });

            } catch (Exception t) {
                common.showtoast("Failed to send message. Please retry or contact ACME support.",getApplicationContext());
                Log.d("TestTag", "excu: " + t);
            }


        }else{
            common.showtoast("Unable to connect to the internet.",ViewEstimate.this);
        }
    }


    /**
     * Fetches the printer logo in the background; the URL is passed through apiclient.redirect
     * first, and an IOException leaves bm_logo null.
     */
    @SuppressLint("StaticFieldLeak")
    class Download extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            try {
                URL url = new URL(apiclient.redirect(params[0]));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // There is no onPostExecute, so the bitmap is just stored in the field for
                // printBill to use on a later print.
                bm_logo = BitmapFactory.decodeStream(input);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    /**
     * Prints a receipt from the first fetched estimate; if no details have arrived yet it only
     * requests them and prints nothing, so the user has to print again afterwards.
     */
    public void printBill() {
        try {
            if (invoices.size() == 0) {
                noInvoiceFlag = "1";
                print(invNum);



            } else {
                if (imageURL != null) {
                    // The logo is printed centred and scaled to 340x250 pixels, and only if the
                    // background download has completed.
                    if (bm_logo != null) {
                        printerActivity.printNewLine();
                        AidlUtil.getInstance().sendRawData(PrinterCommands.ESC_ALIGN_CENTER);
                        Bitmap bitmap = Bitmap.createScaledBitmap(bm_logo, 340, 250, false);
                        AidlUtil.getInstance().printBitmap(bitmap, 0);

                    }
                }
                String b_name = invoices.get(0).getBusi_name();
                // The business name is used when it is non-blank; otherwise aliasName from preview
                // is used if it is non-empty, and if both are missing no name line is printed.
                if (b_name != null && !b_name.isEmpty() && !b_name.trim().equals("")) {
                    printerActivity.printCustom(invoices.get(0).getBusi_name(), 1, 1);
                } else if (aliasName != null) {
                    if (!aliasName.isEmpty()) {
                        printerActivity.printCustom(aliasName, 1, 1);
                    }
                }
                printerActivity.printCustom(invoices.get(0).getBusi_addr1(), 0, 1);
                printerActivity.printCustom(invoices.get(0).getBusi_addr2(), 0, 1);
                printerActivity.printCustom(invoices.get(0).getBusi_city(), 0, 1);

                if (invoices.get(0).getBusi_gstin() != null && !invoices.get(0).getBusi_gstin().equals("")) {
                    printerActivity.printCustom("GSTIN: " + invoices.get(0).getBusi_gstin(), 0, 1);
                }
                printerActivity.printNewLine();
                AidlUtil.getInstance().printText("ESTIMATE", 30, true, false, 1);
                printerActivity.printNewLine();
                // new char[32] is 32 NUL characters, and replacing "\0" turns them into a
                // 32-character separator line of '-' (or '.' further down).
                String s = new String(new char[32]).replace("\0", "-");
                printerActivity.printCustom(s, 0, 1);
                printerActivity.printCustom("Estimate No : " + invoices.get(0).getInv_number(), 0, 0);
                printerActivity.printCustom("Estimate Date : " + invoices.get(0).getInv_date(), 0, 0);
                printerActivity.printCustom("Due Date : " + invoices.get(0).getInv_due_date(), 0, 0);
                s = new String(new char[32]).replace("\0", "-");
                printerActivity.printCustom(s, 0, 1);
                printerActivity.printCustom("Customer name : " + invoices.get(0).getCust_name(), 0, 0);
                if (!invoices.get(0).getBill_addr1().equals("")) {
                    printerActivity.printCustom("Address : " + invoices.get(0).getBill_addr1() + " " + invoices.get(0).getBill_addr2(), 0, 0);
                }
                s = new String(new char[32]).replace("\0", ".");
                printerActivity.printCustom(s, 0, 1);
                AidlUtil.getInstance().printTable(new String[]{"Description", "Qty", "Price"});
                s = new String(new char[32]).replace("\0", ".");
                printerActivity.printCustom(s, 0, 1);
                // One table row per item: name, quantity and item total amount, in the same column
                // order as the header row.
                for (int i = 0; i < invoiceItems.size(); i++) {

                    AidlUtil.getInstance().printTable(new String[]{invoiceItems.get(i).getItem_name(), invoiceItems.get(i).getQuantity(), invoiceItems.get(i).getItem_total_amt()});

                }
                s = new String(new char[32]).replace("\0", ".");
                printerActivity.printCustom(s, 0, 1);

                // The subtotal is the non-taxable plus the taxable amount parsed as doubles; for
                // example, "100.50" and "200" print as "Rs.300.5", and a non-numeric value throws,
                // which stops the rest of the receipt.
                double t_taxable = Double.parseDouble(invoices.get(0).getTotal_non_taxable_amt()) + Double.parseDouble(invoices.get(0).getTotal_taxable_amt());
                printerActivity.printCustom("SubTotal : " + "Rs." + t_taxable, 0, 2);
                // The tax checks compare strings with "0", so a value such as "0.00" still prints
                // its line; CGST and SGST print together, IGST prints only when CGST is "0", and
                // CESS is checked separately.
                if (!invoices.get(0).getTotal_cgst_amt().equals("0")) {
                    printerActivity.printCustom("CGST : " + "Rs." + invoices.get(0).getTotal_cgst_amt(), 0, 2);
                    printerActivity.printCustom("SGST : " + "Rs." + invoices.get(0).getTotal_sgst_amt(), 0, 2);
                } else if (!invoices.get(0).getTotal_igst_amt().equals("0")) {
                    printerActivity.printCustom("IGST : " + "Rs." + invoices.get(0).getTotal_igst_amt(), 0, 2);
                }
                if (!invoices.get(0).getTotal_cess_amt().equals("0")) {
                    printerActivity.printCustom("CESS : " + "Rs." + invoices.get(0).getTotal_cess_amt(), 0, 2);
                }
                // Each extra charge prints as its type followed by its value.
                for (int i = 0; i < invoices.get(0).getOthers().size(); i++) {
                    printerActivity.printCustom(invoices.get(0).getOthers().get(i).getCharge_type() + " : " + "Rs." + invoices.get(0).getOthers().get(i).getCharge_value(), 0, 2);
                }
                s = new String(new char[32]).replace("\0", ".");
                printerActivity.printCustom(s, 0, 1);
                printerActivity.printCustom("Total : " + invoices.get(0).getTotal_amt(), 1, 2);
                s = new String(new char[32]).replace("\0", ".");
                printerActivity.printCustom(s, 0, 1);
                printerActivity.printNewLine();
                // Prints a QR of the invoice URL from the details before the closing lines.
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

    public void printAsPDF(WebView view) {
        try {
            // PDF export needs API 23 or higher; older devices only get a toast.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Toast.makeText(getApplicationContext(), "This feature is not available for your device's Android version.", Toast.LENGTH_LONG).show();
            } else {
                // Without storage permission the method requests it and returns;
                // onRequestPermissionsResult calls it again once permission is granted.
                if (!isFilePermissionAllowed()) {
                    requestFilePermission();
                    return;
                } else {
                    // Output goes to a folder under the external storage root, created on first
                    // use, and each file is named after the current time in milliseconds.
                    File rootDir = new File(Environment.getExternalStorageDirectory(), "AcmePdfShare");
                    if (!rootDir.exists()) {
                        rootDir.mkdirs();
                    }

                    String fileName = System.currentTimeMillis() + ".pdf";
                    final ProgressDialog progressDialog = new ProgressDialog(ViewEstimate.this);
                    progressDialog.setMessage("Please wait");
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    // PdfView prints the WebView into the file and calls back on success with the
                    // file path, or calls failure, which only closes the progress dialog.
                    PdfView.createWebPrintJob(this, view, rootDir, fileName, new PdfView.Callback() {
                        @Override
                        public void success(String path) {
                            try {
                                progressDialog.dismiss();
                                if (rootDir.exists()) {
                                    Intent intentShareFile = new Intent();
                                    intentShareFile.setAction(Intent.ACTION_SEND);
                                    // The file is shared through the app's FileProvider authority
                                    // with read permission granted, and the intent targets the
                                    // WhatsApp package; if that app is missing, startActivity
                                    // throws and the exception is only printed.
                                    Uri myURI = FileProvider.getUriForFile(ViewEstimate.this, "galnovel.indiafilings.com.ledgers.provider", new File(path));
                                    intentShareFile.setDataAndType(myURI, "application/pdf");
                                    intentShareFile.putExtra(Intent.EXTRA_STREAM, myURI);
                                    intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intentShareFile.setPackage("com.whatsapp");
                                    startActivity(intentShareFile);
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
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public boolean isFilePermissionAllowed() {
        // Checks only WRITE_EXTERNAL_STORAGE, the single permission that printAsPDF depends on.
        return ContextCompat.checkSelfPermission(ViewEstimate.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
    public void requestFilePermission() {
        // Request code 1 is the value that onRequestPermissionsResult matches.
        ActivityCompat.requestPermissions(ViewEstimate.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sampleclass.findCurrent();
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending payment poll so that it cannot run against a destroyed activity.
        handler.removeCallbacks(refreshRunnable);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // PDF creation is retried only when the first result is a grant; a denial or
                    // an empty result does nothing.
                    printAsPDF(webView);
                }
                return;
            }
        }
    }
    @Override
    public void onBackPressed() {
        // super runs first and finishes this activity, then the list screen matching type is
        // started.
        super.onBackPressed();
        if (type.equals("invoice")) {
            Intent i = new Intent(ViewEstimate.this, Manage_Invoice.class);
            i.setAction("invoice");
            startActivity(i);
            finish();
        }
        else if (type.equals("estimate")){
            Intent i = new Intent(ViewEstimate.this, ManageEstimate.class);
            startActivity(i);
            finish();
        }
    }
}
