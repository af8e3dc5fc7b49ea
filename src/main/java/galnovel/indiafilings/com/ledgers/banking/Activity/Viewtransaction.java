/*
 * Shows one transaction as a web page in a WebView, at an address built from the "bmas" and
 * "tnxid" Intent extras and passed through apiclient.redirect. The same address loads on start, on
 * pull-to-refresh and from the retry button. The WebViewClient switches between the spinner, the
 * page and the no-network layout as each page starts and finishes. It also decides how links open:
 * intent: links go to other apps, https links load in place, and any other link is dropped.
 */
package galnovel.indiafilings.com.ledgers.banking.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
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

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.net.URISyntaxException;
import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Sampleclass;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.bean.invoice_det;

public class Viewtransaction extends AppCompatActivity {

    private WebView webView;
    private LinearLayout linearLayout;
    private ProgressBar progressBar;
    private String getinv_id, getbmaster;

    private SwipeRefreshLayout swipeRefreshLayout;

    static ArrayList<invoice_det.inv_data.invoice> invoices;

    public static String SessionDet = "Session_Details";
    public static String BusinessDet = "Business_Details";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_view);

        AppHelper.init(getApplicationContext());


        invoices = new ArrayList<>();

        getinv_id = getIntent().getStringExtra("tnxid");
        getbmaster = getIntent().getStringExtra("bmas");

        webView = findViewById(R.id.webView1);
        linearLayout = findViewById(R.id.no_netlay);
        progressBar = findViewById(R.id.progressbar);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        initToolbar();

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);


        webView.getSettings().setJavaScriptEnabled(true); // enable javascript
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // A scale of 1 is below any usable zoom, so together with overview mode and the wide
        // viewport the page opens fitted to the screen width.
        webView.setInitialScale(1);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webView.getSettings().setBuiltInZoomControls(true);

        webView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Pull-to-refresh is enabled only while the page is scrolled to the very top, so
                // dragging down inside a scrolled page scrolls it instead of reloading.
                if (webView.getScrollY() == 0)
                    swipeRefreshLayout.setEnabled(true);
                else
                    swipeRefreshLayout.setEnabled(false);

            }
        });


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the same transaction address; onPageStarted then stops the refresh
                // spinner.
                webView.loadUrl(apiclient.redirect("https://tallyhub.example/m/app/public/public-txn?bm_d=" + getbmaster + "&txnid=" + getinv_id));

            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setInitialScale(1);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webView.getSettings().setBuiltInZoomControls(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d("TestTag", "url : " + url);
                // The network is checked as each load starts. When online, the page stays hidden
                // behind the spinner until onPageFinished; when offline, the no-network layout
                // with its retry button is shown instead.
                if (common.isNetworkAvailable(Viewtransaction.this)) {

                    linearLayout.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    webView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);

                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    webView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.VISIBLE);
                    common.showtoast("Unable to connect to the internet", Viewtransaction.this);
                }

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {


                // The check runs again when loading finishes, so a connection lost during the load
                // still ends on the no-network layout instead of a blank page.
                if (common.isNetworkAvailable(Viewtransaction.this)) {

                    linearLayout.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    webView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    webView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.VISIBLE);
                    common.showtoast("Unable to connect to the internet", Viewtransaction.this);
                }


                super.onPageFinished(view, url);

            }


            // Every branch returns true, so the WebView never follows a link by itself; this
            // method either hands the link to another app or calls loadUrl. Links that start with
            // neither intent: nor https: are ignored.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("intent:")) {
                    Intent intent = null;
                    try {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        // The parsed intent gets the browsable category and loses its explicit
                        // component and selector, so its target is resolved only from its action
                        // and data.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        // NEW_TASK with CLEAR_TASK starts the target app in a fresh task and
                        // clears any task it already had.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    // a malformed intent URI leaves nothing to start
                    if (intent != null) {
                        try {
                            view.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No app takes the link: its https fallback page, if any, loads here.
                            String fallback = intent.getStringExtra("browser_fallback_url");
                            if (fallback != null && fallback.startsWith("https:")) {
                                view.loadUrl(fallback);
                            }
                        }
                    }

                } else {
                    if (url.startsWith("https:")) {
                        // https links load inside this WebView, which runs onPageStarted and
                        // onPageFinished again.
                        view.loadUrl(url);
                    }
                }
                return true;
            }
        });


        webView.loadUrl(apiclient.redirect("https://tallyhub.example/m/app/public/public-txn?bm_d=" + getbmaster + "&txnid=" + getinv_id));

        LinearLayout retry = findViewById(R.id.retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                webView.loadUrl(apiclient.redirect("https://tallyhub.example/m/app/public/public-txn?bm_d=" + getbmaster + "&txnid=" + getinv_id));
            }
        });

        BottomNavigationView bottomnav = findViewById(R.id.fab_bottom);
        // The bottom navigation from the shared layout is hidden on this screen.
        bottomnav.setVisibility(View.GONE);

    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("View Transaction");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.colorPrimary);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sampleclass.findCurrent();
    }
}
