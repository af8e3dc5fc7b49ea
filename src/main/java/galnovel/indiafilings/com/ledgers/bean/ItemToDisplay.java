package galnovel.indiafilings.com.ledgers.bean;

/** One row of the first sign-in attribute list. */
public class ItemToDisplay {
    private int dataColor, labelColor, messageColor;
    private String dataText, labelText, messageText;

    public ItemToDisplay(String labelText, String dataText, String messageText, int labelColor, int dataColor,
            int messageColor) {
        this.labelText = labelText; this.dataText = dataText; this.messageText = messageText;
        this.labelColor = labelColor; this.dataColor = dataColor; this.messageColor = messageColor;
    }

    public int getDataColor() { return dataColor; }
    public String getDataText() { return dataText; }
    public int getLabelColor() { return labelColor; }
    public String getLabelText() { return labelText; }
    public int getMessageColor() { return messageColor; }
    public String getMessageText() { return messageText; }
}
