package galnovel.indiafilings.com.ledgers.bean;

import java.util.Calendar;

/** A wallet transfer row. */
public class WalletModel {
    private String amounts, fullName, state;
    private Calendar calendar;
    private int image, requestOrSend;

    public void setAmounts(String amounts) { this.amounts = amounts; }
    public void setCalendar(Calendar calendar) { this.calendar = calendar; }
    public void setFullName(String fullName) { this.fullName = fullName; }
    public void setImage(int image) { this.image = image; }
    public void setRequestOrSend(int requestOrSend) { this.requestOrSend = requestOrSend; }
    public void setState(String state) { this.state = state; }
}
