package galnovel.indiafilings.com.ledgers.bean;

public class panbean {
    private String message, status;

    public String getMessage() { return message; }
    public String getStatus() { return status; }
}
