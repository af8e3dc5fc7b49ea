/*
 * Shows an account-opening web page in a WebView, with two tabs choosing which page loads. The
 * selected tab index is kept in pos, and loadmethod loads that tab's URL, passed through
 * apiclient.redirect, at startup, on tab selection and on pull-to-refresh. A WebViewClient shows a
 * progress bar while a page loads, keeps https navigation inside the WebView and hands intent:
 * links to other apps. Pull-to-refresh is tied to the page's scroll position.
 */
package galnovel.indiafilings.com.ledgers.banking.Activity;

import android.annotation.SuppressLint;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import java.net.URISyntaxException;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;

public class Current_Account_open extends AppCompatActivity   {

    public static String BusinessDet = "Business_Details";
    public static String keydetails = "Key_Details";
    private WebView webview;
    private ProgressBar linearLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Index of the selected tab. loadmethod only acts on 0 and 1.
     */
    private int pos=0;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current__account_open);
        TabLayout tabs = findViewById(R.id.news_tab);
        // The layout must declare at least two tabs, since getTabAt returns null for an index that
        // does not exist.
        tabs.getTabAt(0).setIcon(R.drawable.icici);
        tabs.getTabAt(1).setIcon(R.drawable.dbs);

        // initToolbar also binds webview, swipeRefreshLayout and the progress bar, so it must run
        // before the settings below touch webview.
        initToolbar();

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        // Together with overview mode and a wide viewport, this starts the page zoomed out so its
        // width fits the screen. Built-in zoom controls then let the user zoom in.
        webview.setInitialScale(1);
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.setScrollbarFadingEnabled(false);
        webview.getSettings().setBuiltInZoomControls(true);
        // Pull-to-refresh is only allowed while the page is scrolled to the top
        webview.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if(webview.getScrollY()==0)
                    swipeRefreshLayout.setEnabled(true);
                else
                    swipeRefreshLayout.setEnabled(false);
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // While a page loads, the progress bar is visible and the WebView is hidden.
                // onPageFinished reverses both.
                linearLayout.setVisibility(View.VISIBLE);
                webview.setVisibility(View.GONE);
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {

                linearLayout.setVisibility(View.GONE);
                webview.setVisibility(View.VISIBLE);
                // Refresh is switched off after each load. The scroll listener turns it back on
                // only when a scroll event lands at the top.
                swipeRefreshLayout.setEnabled(false);
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The intent: URL is parsed into an Intent. The browsable category is added and
                // the component and selector are cleared, so only apps that accept browsable links
                // for that data can take it. NEW_TASK and CLEAR_TASK launch it in a fresh task.
                if (url.startsWith("intent:")) {
                    Intent intent = null;
                    try {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();

                    }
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
                }
                else if (url.startsWith("https:")){
                    // https links are loaded in this same WebView instead of an outside browser.
                    view.loadUrl(url);


                }
                // Returning true for every URL stops the WebView from navigating by itself. Any
                // URL that is neither intent: nor https:, such as an http: link, is simply
                // dropped.
                return true;

            }
        });

        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // pos is updated before loadmethod runs, so the newly selected tab's page loads.
                // Reselecting the current tab does nothing; only pull-to-refresh reloads it.
                pos = tab.getPosition();
                loadmethod();
                Log.d("TestTag", "popo: " +pos);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
// Selecting the listener does not fire for a tab that is already selected, so the first page (pos
// 0) is loaded explicitly here.
loadmethod();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads the current tab's start URL rather than the page the user has
                // navigated to.
                loadmethod();
            }
        });

    }

    /**
     * Chooses the URL from pos and loads whatever apiclient.redirect returns for it.
     */
    public void loadmethod(){
        if(pos==0){
            webview.loadUrl(apiclient.redirect("https://cibnext.icicibank.com/corp/AuthenticationController?FORMSGROUP_ID__=AuthenticationFG&__START_TRAN_FLAG__=Y&FG_BUTTONS__=LOAD&ACTION.LOAD=Y&AuthenticationFG.LOGIN_FLAG=1&BANK_ID=ICI&__CALL_MODE__=57&AGGR_ID=AGGREGATOR_ID_PLACEHOLDER"));
        }else if(pos==1){
            webview.loadUrl(apiclient.redirect("https://www.company.example/dbs"));
        }
    }

    /**
     * Besides the toolbar, binds the WebView, the refresh layout and the progress bar. The visible
     * title comes from title_template, and the action bar title is left blank.
     */
    private void initToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title_template = findViewById(R.id.title_template);
        webview = findViewById(R.id.webview);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        linearLayout = findViewById(R.id.progresslayout);
        title_template.setText("Current Account Opening");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
