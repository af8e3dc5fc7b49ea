/*
 * Shows a server-made preview of an invoice in a WebView. onCreate reads the invoice id and
 * preview type from the intent and the business and session values from preferences. It then asks
 * SampleSession for a token: status "1" calls preview, and status "0" first runs busfor and calls
 * preview when that returns status "1". Startup, pull-to-refresh and the retry button each run
 * this same chain, and startup also calls preview once directly. preview rebuilds the cookie
 * header, requests get_preview, URL-decodes the returned url and loads it. A custom WebViewClient
 * swaps a progress bar with the page and decides which links inside the page may open.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Sampleclass;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.Utils.SampleSession;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.bean.invoice_det;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewInformation extends AppCompatActivity {
    Toolbar toolbar;
    WebView webView;
    /**
     * cookieHeader is rebuilt in preview just before each request, so the value set in onCreate is
     * only a starting value.
     */
    String token, refreshToken, businessMaster, sessionId, cookieHeader,invoiceId,invoiceNumber,previewType;
    SharedPreferences sessionPrefs, businessPrefs;
    SharedPreferences.Editor businessPrefsEditor;
    public static String SessionDet = "Session_Details";
    public static String BusinessDet = "Business_Details";
    SwipeRefreshLayout swipeRefresh;
    LinearLayout noNetLayout;
    ProgressBar progressBar;
    SampleSession sampleSession;
    /**
     * Static, so all instances share it; each onCreate replaces it with a new empty list.
     */
    static ArrayList<invoice_det.inv_data.invoice> invoices;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_view);
        try {
            AppHelper.init(getApplicationContext());
            sampleSession = new SampleSession();
            sessionPrefs = getApplicationContext().getSharedPreferences(SessionDet, Context.MODE_PRIVATE);
            businessPrefs = getApplicationContext().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
            invoices = new ArrayList<>();
            businessPrefsEditor = businessPrefs.edit();
            invoiceId = getIntent().getStringExtra("inv_id");
            invoiceNumber = getIntent().getStringExtra("inv_num");
            previewType = getIntent().getStringExtra("type");
            webView = findViewById(R.id.webView1);
            noNetLayout = findViewById(R.id.no_netlay);
            progressBar = findViewById(R.id.progressbar);
            swipeRefresh = findViewById(R.id.swipeRefreshLayout);
            token = sessionPrefs.getString("token", "");
            refreshToken = sessionPrefs.getString("refresh", "");
            businessMaster = businessPrefs.getString("bmaster", "");
            sessionId = businessPrefs.getString("sessid", "");
            // Joins three parts with ";": workid_token set to the current JWT id token, base_token
            // set to the refresh token, and then the stored "sessid" string added as it is, with
            // no name of its own.
            cookieHeader = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";"+
                    "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";"+
                    sessionId + ";";
            initToolbar();
            // Other statuses from the token call reach neither branch, so no preview is loaded
            // from this callback.
            sampleSession.gettoken(this,null,progressBar,noNetLayout);
            sampleSession.setOnDataListener(new SampleSession.DataInterface() {
                @Override
                public void responseData(Login_bean item) {
                    if (item.getStatus().equals("1")){
                        preview(invoiceId,businessMaster,previewType);
                    }else if (item.getStatus().equals("0")){
                        sampleSession.busfor(ViewInformation.this,progressBar,noNetLayout);
                        sampleSession.setOnDataListener2(new SampleSession.DataInterface2() {
                            @Override
                            public void responseData(business_data item) {
                                if (item.getStatus().equals("1")){
                                    preview(invoiceId,businessMaster,previewType);
                                }
                            }
                        });
                    }
                }
            });
            // Runs at once with the cookie built above, apart from the token callback, which may
            // call preview a second time.
            preview(invoiceId,businessMaster,previewType);
            // Overview mode and wide viewport with an initial scale of 1 percent make the WebView
            // zoom out until the page fits the screen width; built-in zoom lets the user zoom back
            // in.
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.setInitialScale(1);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(false);
            webView.getSettings().setBuiltInZoomControls(true);

            // Pull-to-refresh is enabled only while the page is scrolled to the top (scrollY 0),
            // so a downward drag inside a scrolled page scrolls it instead of starting a refresh.
            webView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (webView.getScrollY() == 0) { //zero is top y
                        swipeRefresh.setEnabled(true);
                    } else {
                        swipeRefresh.setEnabled(false);
                    }

                }
            });

            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Passes the SwipeRefreshLayout and no progress bar, so during a refresh the
                    // pull spinner shows progress rather than the central bar.
                    sampleSession.gettoken(ViewInformation.this,swipeRefresh,null,noNetLayout);
                    sampleSession.setOnDataListener(new SampleSession.DataInterface() {
                        @Override
                        public void responseData(Login_bean item) {
                            if (item.getStatus().equals("1")){
                                preview(invoiceId,businessMaster,previewType);
                            }else if (item.getStatus().equals("0")){
                                sampleSession.busfor(ViewInformation.this,null,noNetLayout);
                                sampleSession.setOnDataListener2(new SampleSession.DataInterface2() {
                                    @Override
                                    public void responseData(business_data item) {
                                        if (item.getStatus().equals("1")){
                                            preview(invoiceId,businessMaster,previewType);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            });
            // The retry control sits in the no-network layout and repeats the startup chain with
            // the central progress bar.
            LinearLayout retry = findViewById(R.id.retry);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sampleSession.gettoken(ViewInformation.this,null,progressBar,noNetLayout);
                    sampleSession.setOnDataListener(new SampleSession.DataInterface() {
                        @Override
                        public void responseData(Login_bean item) {
                            if (item.getStatus().equals("1")){
                                preview(invoiceId,businessMaster,previewType);
                            }else if (item.getStatus().equals("0")){
                                sampleSession.busfor(ViewInformation.this,progressBar,noNetLayout);
                                sampleSession.setOnDataListener2(new SampleSession.DataInterface2() {
                                    @Override
                                    public void responseData(business_data item) {
                                        if (item.getStatus().equals("1")){
                                            preview(invoiceId,businessMaster,previewType);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void initToolbar() {
        try {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("View Information");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Tools.setSystemBarColor(this, R.color.colorPrimary);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    private  void preview(String invId,String bmaster,String type){
        // sessid and the tokens are read again on each call, so values refreshed by gettoken or
        // busfor go into this request.
        sessionId = businessPrefs.getString("sessid","");
        cookieHeader = "workid_token=" + AppHelper.getCurrSession().getIdToken().getJWTToken() + ";"+
                "base_token=" + AppHelper.getCurrSession().getRefreshToken().getToken() + ";"+
                sessionId + ";";
        // When offline no request is made: the no-network layout replaces the WebView and any
        // refresh spinner stops.
        if (common.isNetworkAvailable(this)){
            try {
                APIService service = apiclient.getRetrofitcreateinv().create(APIService.class);
                Call<business_data> call = service.get_preview(cookieHeader,invId,bmaster,type);
                call.enqueue(new Callback<business_data>() {
                    @Override
                    public void onResponse(Call<business_data> call, Response<business_data> response) {
                        // The spinner stops on every HTTP response, before success or status is
                        // checked.
                        swipeRefresh.setRefreshing(false);
                        if (response.isSuccessful()) {
                            // A non-2xx response or a status other than "1" leaves the screen as
                            // it is, with no message.
                            if (response.body().getStatus().equals("1")) {
                                String eurl = response.body().getUrl();
                                String pdf_url = response.body().getPdf_url();
                                try {
                                    // UTF-8 is always supported, so the catch below is not reached
                                    // in practice; a null url from the server would throw
                                    // NullPointerException here instead.
                                    String durl = URLDecoder.decode(eurl,"UTF-8");
                                    URLDecoder.decode(pdf_url,"UTF-8");
                                    webView.getSettings().setJavaScriptEnabled(true);
                                    webView.getSettings().setLoadWithOverviewMode(true);
                                    webView.getSettings().setUseWideViewPort(true);
                                    webView.setInitialScale(1);
                                    webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                                    webView.setScrollbarFadingEnabled(false);
                                    webView.getSettings().setBuiltInZoomControls(true);
                                    // The client is set again on every successful preview. Each
                                    // page load hides the WebView and shows the progress bar until
                                    // the page finishes.
                                    webView.setWebViewClient(new WebViewClient() {
                                        @Override
                                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                            webView.setVisibility(View.GONE);
                                            progressBar.setVisibility(View.VISIBLE);
                                            super.onPageStarted(view, url, favicon);
                                        }
                                        @Override
                                        public void onPageFinished(WebView view, String url) {

                                            webView.setVisibility(View.VISIBLE);
                                            progressBar.setVisibility(View.GONE);
                                            super.onPageFinished(view,url);
                                        }
                                        @Override
                                        public boolean shouldOverrideUrlLoading(WebView view, String url) {

                                            // An "intent:" link is parsed into an Intent and the
                                            // BROWSABLE category is added. Component and selector
                                            // are cleared, so the system resolves it by its
                                            // action, data and categories rather than by a named
                                            // target. It starts in a new, cleared task; a parse
                                            // failure or no matching app is only printed.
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
                                            }else if (url.startsWith("https:")) {
                                                view.loadUrl(url);
                                            }
                                            // Returning true means the WebView never follows a
                                            // link by itself; every link is either handled above
                                            // or ignored.
                                            return true;
                                        }
                                    });
                                    webView.loadUrl(durl);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<business_data> call, Throwable t) {
                        // On a network failure the user sees a toast, the spinner stops, and
                        // senderror reports the endpoint path, the method and the failure message.
                        common.showtoast("Error 104. Unable to fetch details. Please retry or contact LEDGERS support.", getApplicationContext());
                        swipeRefresh.setRefreshing(false);
                        Log.d("TestTag","exc: "+t);
                        new common().senderror("/m/api/invoice/encode_url_generate", "GET", t.getMessage(), getClass().getName(), "preview(final String id,final String bmaster,String type)", "apiclient.getRetrofitcreateinv().create(APIService.class)", "service.get_preview(params)");
                    }
                });
            }catch (Exception e){
                // An exception while building the request only stops the spinner and logs it; the
                // user sees no message.
                swipeRefresh.setRefreshing(false);
                Log.d("TestTag","Exception2 : "+e);
            }
        }else {
            noNetLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            common.showtoast("Unable to connect to the internet.",this);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        Sampleclass.findCurrent();
    }
}
