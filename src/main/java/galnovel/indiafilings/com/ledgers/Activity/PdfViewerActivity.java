package galnovel.indiafilings.com.ledgers.Activity;

import android.os.Bundle;

/**
 * Shows an expense's attached document. The "fileName" extra holds its URL; the file extension
 * picks how ImageViewer loads it (pdf and doc/docx through a viewer, anything else directly).
 */
public class PdfViewerActivity extends ImageViewer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("fileName");
        String type = "";
        if (url != null && url.lastIndexOf('.') > url.lastIndexOf('/')) {
            type = url.substring(url.lastIndexOf('.') + 1).toLowerCase();
        }
        getIntent().putExtra("url", url);
        getIntent().putExtra("type", type);
        super.onCreate(savedInstanceState);
    }
}
