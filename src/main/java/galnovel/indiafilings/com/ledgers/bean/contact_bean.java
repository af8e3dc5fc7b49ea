package galnovel.indiafilings.com.ledgers.bean;

/** A phone-book contact. */
public class contact_bean {
    private String contactID, email, name, number;

    public String getContactID() { return contactID; }
    public String getEmail() { return email; }
    public String getName() { return name; }
    public String getNumber() { return number; }
    public void setContactID(String contactID) { this.contactID = contactID; }
    public void setEmail(String email) { this.email = email; }
    public void setName(String name) { this.name = name; }
    public void setNumber(String number) { this.number = number; }
}
