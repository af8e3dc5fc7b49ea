package galnovel.indiafilings.com.ledgers.banking.Activity;

import android.os.Bundle;

import galnovel.indiafilings.com.ledgers.Activity.ImageViewer;

/** The bank's connected-banking page: loads the "url" extra directly in ImageViewer's WebView. */
public class SecondPageFragment extends ImageViewer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("type", "url");
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Connected Banking");
        }
    }
}
