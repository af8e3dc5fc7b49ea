package galnovel.indiafilings.com.ledgers.bean;

/** Answer of connection-check: status "1" while the server session is alive. */
public class Login_bean {
    private String status;

    public String getStatus() { return status; }
}
