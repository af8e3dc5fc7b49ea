package galnovel.indiafilings.com.ledgers.bean;

public class supplier_details {
    private String id, msg, status;

    public String getId() { return id; }
    public String getMsg() { return msg; }
    public String getStatus() { return status; }
}
