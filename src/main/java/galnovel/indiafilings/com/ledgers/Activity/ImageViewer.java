/*
 * Shows a remote document inside a WebView. onCreate reads the "url" and "type" intent extras into
 * fields and configures the WebView with JavaScript, a wide viewport, zoom and no file access. It
 * then clears the WebView's history, form data and cache and removes every cookie, sets up the
 * toolbar, and calls getdata last. getdata installs a client that covers the page with a progress
 * bar while it loads, then picks a load path. For pdf, doc and docx the URL is encoded and passed
 * to an external viewer page; any other type is loaded as is.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.net.URLEncoder;

import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Sampleclass;
import galnovel.indiafilings.com.ledgers.R;

public class ImageViewer extends AppCompatActivity {
    /**
     * Name of the shared-preferences file that onCreate opens.
     */
    public static String SessionDet = "Session_Details";
    private WebView webView;
    private ImageView image;
    private ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadimage);
        // Any exception during setup is caught and only printed, so the activity stays on screen
        // with whatever was configured before the failure.
        try {
            SharedPreferences session = getApplicationContext().getSharedPreferences(SessionDet, MODE_PRIVATE);
            geturl = getIntent().getStringExtra("url");
            // getdata calls equals on gettype, so a missing "type" extra makes it throw there;
            // that catch swallows the error and nothing is loaded.
            gettype = getIntent().getStringExtra("type");
            Log.d("TestTag", "link :" + geturl);
            webView = findViewById(R.id.webView1);
            image = findViewById(R.id.imgview1);
            progressBar = findViewById(R.id.progress);
            AppHelper.init(getApplicationContext());
            WebSettings ws = webView.getSettings();
            ws.setJavaScriptEnabled(true);
            ws.setLoadWithOverviewMode(true);
            // These three settings stop loaded pages from reading local files, including through
            // file: URLs.
            ws.setAllowFileAccess(false);
            ws.setAllowFileAccessFromFileURLs(false);
            ws.setAllowUniversalAccessFromFileURLs(false);
            ws.setPluginState(WebSettings.PluginState.ON);
            ws.setUseWideViewPort(true);
            ws.setBuiltInZoomControls(true);
            // A scale of 1 percent is below the minimum, so the page opens at the smallest zoom
            // the WebView allows. Wide viewport and overview mode then fit the page to the width,
            // and the built-in zoom controls let the user enlarge it.
            webView.setInitialScale(1);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(false);
            webView.getSettings().setBuiltInZoomControls(true);
            // These steps run before the first load, so a viewing does not start with history,
            // cache or cookies from earlier WebView pages in the app.
            webView.clearHistory();
            webView.clearFormData();
            webView.clearCache(true);
            CookieManager.getInstance().removeAllCookie();
            // initToolbar needs the content view already set. getdata must come after webView,
            // image and progressBar are assigned.
            initToolbar();
            getdata();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Set from the intent extras in onCreate and read in getdata.
     */
    private String geturl;
    private String gettype;
    private void initToolbar() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("View Document");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow closes the viewer and returns to the screen that opened it.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void getdata() {
        try {
            Log.d("TestTag", "aaaa");
            // The image view is always hidden here, so the document is shown only through the
            // WebView.
            image.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    Log.d("TestTag", "start url " + url);
                    // The WebView is hidden and the progress bar shown until onPageFinished
                    // reverses it. Each link followed through shouldOverrideUrlLoading repeats
                    // this cycle.
                    webView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    super.onPageStarted(view, url, favicon);
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.d("TestTag", "bbbb");
                    webView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.d("TestTag", "url1 : " + url);
                    // Loading the link here and returning true keeps navigation inside this
                    // WebView instead of handing it to another app.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // Errors are only logged. Visibility of the page and progress bar is left to
                    // the start and finish callbacks.
                    Log.d("TestTag", "error : " + error);
                    super.onReceivedError(view, request, error);
                }
            });

            if (gettype.equals("pdf")) {
                webView.loadUrl("http://drive.google.com/viewerng/viewer?embedded=true&url=" + URLEncoder.encode(geturl));
            } else if (gettype.equals("doc") || gettype.equals("docx")) {
                String mURL = "https://view.officeapps.live.com/op/view.aspx?src=";
                webView.loadUrl(mURL + URLEncoder.encode(geturl));
            } else {
                // Types are compared case-sensitively, so for example "PDF" or "jpg" land here and
                // the URL is loaded directly.
                webView.loadUrl(geturl);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sampleclass.findCurrent();
    }
}
