/*
 * Holds one address-book contact with its emails and phone numbers, and formats the first of each
 * for display.
 */
package galnovel.indiafilings.com.ledgers.Customer.model;

import java.util.ArrayList;

public class Contact {
    public String id;
    public String name;
    public ArrayList<ContactEmail> emails;
    public ArrayList<ContactPhone> numbers;

    public Contact(String id, String name) {
        this.id = id;
        this.name = name;
        emails = new ArrayList<>();
        numbers = new ArrayList<>();
    }

    @Override
    public String toString() {
        String text = name;

        if (numbers.size() > 0) {
            ContactPhone num = numbers.get(0);
            text += " (" + num.number + " - " + num.type + ")";
        }

        if (emails.size() > 0) {
            ContactEmail email = emails.get(0);
            text += " [" + email.address + " - " + email.type + "]";
        }

        return text;
    }

    /**
     * Entries keep the order they were added; toString shows only the one at index 0.
     */
    public void addEmail(String address, String type) {
        emails.add(new ContactEmail(address, type));
    }

    public void addNumber(String number, String type) {
        numbers.add(new ContactPhone(number, type));
    }
}
