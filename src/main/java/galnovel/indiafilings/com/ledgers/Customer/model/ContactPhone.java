package galnovel.indiafilings.com.ledgers.Customer.model;

/** One phone number of a device contact with its type label. */
public class ContactPhone {
    public String number;
    public String type;

    public ContactPhone(String number, String type) {
        this.number = number;
        this.type = type;
    }
}
