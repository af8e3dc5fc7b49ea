// Stand-in for the phone's contacts provider (ContactsContract), which is not on this device: a plain in-memory
// ContentProvider registered under ContactsContract.AUTHORITY by DeviceApplication. It keeps the data rows (numbers,
// e-mails) inserted into ContactsContract.Data.CONTENT_URI and answers Phone and Email queries from them. Not the real
// contacts provider.
package stubdevice;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The data rows (numbers, e-mails) the contacts app stores. */
public class PhoneBook extends ContentProvider {
    private final List<ContentValues> rows = new ArrayList<>();

    @Override public boolean onCreate() { return true; }

    @Override public Uri insert(Uri uri, ContentValues v) { rows.add(v); return ContentUris.withAppendedId(uri, rows.size()); }

    /** Phone or e-mail rows, of one contact when asked with its id, by display name. */
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String kind = uri.equals(Phone.CONTENT_URI) ? Phone.CONTENT_ITEM_TYPE : Email.CONTENT_ITEM_TYPE;
        MatrixCursor c = new MatrixCursor(new String[]{Data.CONTACT_ID, Data.DISPLAY_NAME, Data.DATA1});
        rows.stream().filter(v -> kind.equals(v.getAsString(Data.MIMETYPE)) && (args == null || args[0].equals(v.getAsString(Data.CONTACT_ID))))
                .sorted(Comparator.comparing(v -> v.getAsString(Data.DISPLAY_NAME)))
                .forEach(v -> c.addRow(new Object[]{v.get(Data.CONTACT_ID), v.get(Data.DISPLAY_NAME), v.get(Data.DATA1)}));
        return c;
    }

    @Override public String getType(Uri uri) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String selection, String[] args) { return 0; }
}
