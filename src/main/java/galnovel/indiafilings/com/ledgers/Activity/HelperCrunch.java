/*
 * Shows a fixed help page in a WebView with JavaScript enabled. The progress bar tracks loading:
 * it appears when any page starts and hides when that page finishes, including each navigation
 * inside the view.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import galnovel.indiafilings.com.ledgers.R;

public class HelperCrunch extends AppCompatActivity {
    WebView webView;
    ProgressBar progressBar;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper_crunch);
        webView = findViewById(R.id.webview_helpcrunch);
        progressBar = findViewById(R.id.progerssbar_helpcrunch);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // The field webView is passed instead of the view parameter. They are the same
                // object, because this client is set only on that WebView.
                super.onPageFinished(webView, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        // Loading begins only after the client is installed, so the first page's start and finish
        // callbacks already drive the progress bar.
        webView.loadUrl("https://www.help.example/c/android.php");
    }
}
