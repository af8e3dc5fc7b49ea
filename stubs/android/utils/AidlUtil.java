// Stand-in for the POS device's built-in printer helper (utils.AidlUtil, which binds the vendor's printer
// AIDL service). No such device is here: the service never connects, isConnect() is false and print calls
// print nothing.
package utils;

import android.content.Context;
import android.graphics.Bitmap;

public class AidlUtil {
    private static final AidlUtil INSTANCE = new AidlUtil();

    private AidlUtil() {
    }

    public static AidlUtil getInstance() {
        return INSTANCE;
    }

    /** There is no printer service on this device to bind. */
    public void connectPrinterService(Context context) {
    }

    public boolean isConnect() {
        return false;
    }

    public void sendRawData(byte[] data) {
    }

    public void printText(String content, float size, boolean bold, boolean underline, int align) {
    }

    public void printBitmap(Bitmap bitmap, int orientation) {
    }

    public void printTable(String[] columns) {
    }

    public void print2ColumnTable(String[] columns) {
    }

    public void printQr(String data, int moduleSize, int errorLevel) {
    }

    public void getPrinterInfo(PrinterCallback callback) {
    }
}
