package galnovel.indiafilings.com.ledgers.bean;

/** Body of the global-user mail request. */
public class SendEmail {
    private String operation, email, service;

    public SendEmail(String operation, String email, String service) {
        this.operation = operation; this.email = email; this.service = service;
    }
}
