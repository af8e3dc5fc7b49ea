package galnovel.indiafilings.com.ledgers.Utils;

/**
 * ESC/POS byte sequences sent to the built-in receipt printer.
 */
public class PrinterCommands {
    public static final byte[] ESC_ALIGN_LEFT = {0x1b, 'a', 0x00};
    public static final byte[] ESC_ALIGN_CENTER = {0x1b, 'a', 0x01};
    public static final byte[] ESC_ALIGN_RIGHT = {0x1b, 'a', 0x02};
    public static final byte[] LF = {0x0a};
    /** Prints the buffer and feeds one line (ESC d 1). */
    public static final byte[] FEED_LINE = {0x1b, 'd', 0x01};
}
