// Stand-in for the camera barcode scanner view (me.dm7.barcodescanner.zbar.ZBarScannerView). The real view
// opens the camera and decodes its frames with a native library that cannot load here, and there is no
// camera on this device: this one is a plain view that opens no camera and decodes nothing. A scanned code
// reaches the program only through its own ResultHandler.handleResult. The library's Result is used as it is.
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ZBarScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler resultHandler;
    private boolean flash;

    public ZBarScannerView(Context context) {
        super(context);
    }

    public ZBarScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /** No camera here: nothing starts, and no frame is ever decoded. */
    public void startCamera() {
    }

    public void stopCamera() {
    }

    public void resumeCameraPreview(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void setFlash(boolean flash) {
        this.flash = flash;
    }

    public boolean getFlash() {
        return flash;
    }
}
