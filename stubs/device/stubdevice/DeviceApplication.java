// Stand-in for the device around the program under Robolectric: the program's own application (BaseApplication) with
// the phone's contacts provider (PhoneBook, a plain stand-in) registered under ContactsContract.AUTHORITY, as a phone
// has one. Named by application= in src/test/resources/robolectric.properties, so every run has it.
package stubdevice;

import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import galnovel.indiafilings.com.ledgers.CommonClass.BaseApplication;

public class DeviceApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }
}
