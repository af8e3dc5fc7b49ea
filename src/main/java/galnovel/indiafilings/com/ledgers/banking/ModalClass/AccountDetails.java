package galnovel.indiafilings.com.ledgers.banking.ModalClass;

/** The payee chosen before a money transfer: the contact the transfer screen was opened for. */
public class AccountDetails {
    private String id, type, name, gid, mobile, email;

    public AccountDetails(String id, String type, String name, String gid, String mobile, String email) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.gid = gid;
        this.mobile = mobile;
        this.email = email;
    }

    public String getId() { return id; }
    public String getType() { return type; }
    public String getName() { return name; }
    public String getGid() { return gid; }
    public String getMobile() { return mobile; }
    public String getEmail() { return email; }
}
