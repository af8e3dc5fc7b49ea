/*
 * Static helpers print text on a printer through the AidlUtil singleton: printCustom sends a size
 * command, an alignment command, the text bytes and a line feed, in that order, and printNewLine
 * sends a single feed. When the activity is destroyed it closes a static Bluetooth socket and its
 * output stream, if a socket is set.
 */
package galnovel.indiafilings.com.ledgers.Utils;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import utils.AidlUtil;

// Helpers for sending formatted text to the printer
public class PrinterActivity extends Activity {
    private static BluetoothSocket btsocket;
    private static ByteArrayOutputStream outputStream;


    /**
     * A size outside 0 to 3 or an align outside 0 to 2 sends no command for that setting, so the
     * printer keeps its previous mode for it.
     */
    public static void printCustom(String msg, int size, int align) {
        //Print config "mode"
        byte[] cc = new byte[]{0x1B, 0x21, 0x03};  // 0- normal size text
        byte[] bb = new byte[]{0x1B, 0x21, 0x08};  // 1- only bold text
        byte[] bb2 = new byte[]{0x1B, 0x21, 0x20}; // 2- bold with medium text
        byte[] bb3 = new byte[]{0x1B, 0x21, 0x10}; // 3- bold with large text
        switch (size) {
            case 0:
                AidlUtil.getInstance().sendRawData(cc);
                break;
            case 1:
                AidlUtil.getInstance().sendRawData(bb);
                break;
            case 2:
                AidlUtil.getInstance().sendRawData(bb2);
                break;
            case 3:
                AidlUtil.getInstance().sendRawData(bb3);
                break;
        }

        switch (align) {
            case 0:
                AidlUtil.getInstance().sendRawData(PrinterCommands.ESC_ALIGN_LEFT);
                break;
            case 1:
                AidlUtil.getInstance().sendRawData(PrinterCommands.ESC_ALIGN_CENTER);
                break;
            case 2:
                AidlUtil.getInstance().sendRawData(PrinterCommands.ESC_ALIGN_RIGHT);
                break;
        }
        // getBytes uses the platform's default charset.
        AidlUtil.getInstance().sendRawData(msg.getBytes());
        AidlUtil.getInstance().sendRawData(PrinterCommands.LF);
    }

    //print new line
    public static void printNewLine() {
        AidlUtil.getInstance().sendRawData(PrinterCommands.FEED_LINE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The stream is closed before the socket. btsocket is then set to null so a later
            // onDestroy skips this step; if a close throws, the error is printed and btsocket
            // stays set.
            if (btsocket != null) {
                outputStream.close();
                btsocket.close();
                btsocket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
