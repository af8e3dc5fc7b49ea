/*
 * Reads the device's contacts into Contact objects sorted by display name, then attaches every
 * phone number and email address through an id-keyed map. fetchAll must finish the contact query
 * before the two match methods run, since they only attach data to contacts already in the map.
 */
package galnovel.indiafilings.com.ledgers.Customer.model;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.loader.content.CursorLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContactFetcher {
    private final Context context;

    public ContactFetcher(Context context) {
        this.context = context;
    }

    /**
     * Returns contacts in display-name order. The same objects are placed in the map, so numbers
     * and emails attached through the map show up in the returned list.
     */
    public ArrayList<Contact> fetchAll() {
        String[] projectionFields = new String[] {
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
        };
        ArrayList<Contact> contactList = new ArrayList<>();
        CursorLoader cursorLoader = new CursorLoader(
                context,
                ContactsContract.Contacts.CONTENT_URI, // URI
                projectionFields, // projection fields
                null, // the selection criteria
                null, // the selection args
                ContactsContract.Contacts.DISPLAY_NAME + " ASC" // the sort order
        );

        // loadInBackground runs the query on the calling thread and returns the cursor directly.
        Cursor c = cursorLoader.loadInBackground();
        Map<String, Contact> map = new HashMap<>(c.getCount());
        // An empty cursor leaves both the list and the map empty, so the match methods attach
        // nothing.
        if (c.moveToFirst()) {
            int idIndex = c.getColumnIndex(ContactsContract.Contacts._ID);
            int nameIndex = c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            do {
                String contactId = c.getString(idIndex);
                String name = c.getString(nameIndex);
                Contact contact = new Contact(contactId, name);
                map.put(contactId, contact);
                contactList.add(contact);
            } while (c.moveToNext());
        }
        c.close();

        // Must follow the contact loop, because the match methods look contacts up by id in this
        // map.
        matchContactNumbers(map);
        matchContactEmails(map);

        return contactList;
    }

    /**
     * Queries every phone row without a filter or sort order and adds each one to its contact,
     * looked up by CONTACT_ID.
     */
    public void matchContactNumbers(Map<String, Contact> contactList) {
        final String[] numberProjection = new String[] {
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
        };

        Cursor phone = new CursorLoader(context,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                numberProjection,
                null, null, null).loadInBackground();

        if (phone.moveToFirst()) {
            int indexNumber = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int indexType = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
            int indexContactId = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);

            // Every path through the loop must call moveToNext, or isAfterLast never becomes true.
            while (!phone.isAfterLast()) {
                String number = phone.getString(indexNumber);
                String contactId = phone.getString(indexContactId);
                Contact contact = contactList.get(contactId);

                // If the contact for this number is not currently been indexed
                // we should skip it.
                if (contact == null) {
                    phone.moveToNext();
                    continue;
                }

                int typeInt = phone.getInt(indexType);
                // Turns the stored type code into a readable label; "Custom" is the label passed
                // for the custom type.
                String type = ContactsContract.CommonDataKinds.Phone.getTypeLabel(
                        context.getResources(),
                        typeInt,
                        "Custom"
                ).toString();

                contact.addNumber(number, type);
                phone.moveToNext();
            }
        }
        phone.close();
    }

    /**
     * Works the same way as matchContactNumbers, but for email rows, adding an address and a type
     * label to each known contact.
     */
    public void matchContactEmails(Map<String, Contact> contactList) {
        final String[] numberProjection = new String[] {
                ContactsContract.CommonDataKinds.Email.ADDRESS,
                ContactsContract.CommonDataKinds.Email.TYPE,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID
        };

        Cursor email = new CursorLoader(context,
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                numberProjection,
                null, null, null).loadInBackground();

        if (email.moveToFirst()) {
            // The address is read through the column index of Email.DATA.
            int indexAddress = email.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
            int indexType = email.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE);
            int indexContactId = email.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID);

            while (!email.isAfterLast()) {
                String address = email.getString(indexAddress);
                String contactId = email.getString(indexContactId);
                int typeInt = email.getInt(indexType);

                Contact contact = contactList.get(contactId);

                // Rows whose contact was not loaded by fetchAll are skipped.
                if (contact == null) {
                    email.moveToNext();
                    continue;
                }

                String type = ContactsContract.CommonDataKinds.Email.getTypeLabel(
                        context.getResources(),
                        typeInt,
                        "Custom"
                ).toString();

                contact.addEmail(address, type);
                email.moveToNext();
            }
        }
        email.close();
    }
}
