package galnovel.indiafilings.com.ledgers.bean;

public class whatsapp_bean {
    private String message, phone, status, text;

    public String getMessage() { return message; }
    public String getPhone() { return phone; }
    public String getStatus() { return status; }
    public String getText() { return text; }
}
