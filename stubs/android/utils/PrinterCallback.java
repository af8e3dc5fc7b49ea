// Stand-in for the POS device's printer-service callback (package utils of the device vendor's printer helper).
package utils;

public interface PrinterCallback {
    String getResult();

    void onReturnString(String result);
}
