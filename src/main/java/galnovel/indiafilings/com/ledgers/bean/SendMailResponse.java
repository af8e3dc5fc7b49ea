package galnovel.indiafilings.com.ledgers.bean;

public class SendMailResponse {
    private String status;

    public String getStatus() { return status; }
}
