package galnovel.indiafilings.com.ledgers.banking.Activity;

import android.os.Bundle;

import galnovel.indiafilings.com.ledgers.Activity.ImageViewer;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;

/** The bank's connected-banking page: loads the "url" extra (under the ledgers.server setting) in ImageViewer's WebView. */
public class SecondPageFragment extends ImageViewer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("type", "url");
        if (getIntent().getStringExtra("url") != null) {
            getIntent().putExtra("url", apiclient.redirect(getIntent().getStringExtra("url")));
        }
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Connected Banking");
        }
    }
}
