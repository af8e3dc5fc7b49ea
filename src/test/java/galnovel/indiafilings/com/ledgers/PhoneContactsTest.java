package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.AddInvoice;
import galnovel.indiafilings.com.ledgers.Activity.AddSupplier;
import galnovel.indiafilings.com.ledgers.Activity.CustomNewsTab;
import galnovel.indiafilings.com.ledgers.Activity.CustomerDashboard;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.ManageContacts;
import galnovel.indiafilings.com.ledgers.Activity.SupplierDashboard;
import galnovel.indiafilings.com.ledgers.Contacts.Activity.ManageContactsActivity;
import galnovel.indiafilings.com.ledgers.Contacts.Fragments.ContactsFragment;
import galnovel.indiafilings.com.ledgers.Contacts.Fragments.CustomersFragment;
import galnovel.indiafilings.com.ledgers.Contacts.Fragments.SupplierFragment;
import galnovel.indiafilings.com.ledgers.Customer.Activity.CustomersActivity;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.LedgerContactsFragment;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.LedgerSupplier;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.PhoneContactsFragment;
import galnovel.indiafilings.com.ledgers.Customer_Dashboard.Customer_Details;
import galnovel.indiafilings.com.ledgers.Invoice_new.Invoice_Select_Customer;
import galnovel.indiafilings.com.ledgers.PurchaseInvoice.ManagePurchaseInvoice;
import galnovel.indiafilings.com.ledgers.Receipt.Activity.CreateReceiptActivity;
import galnovel.indiafilings.com.ledgers.Receipt.Activity.ManageReceipt;
import galnovel.indiafilings.com.ledgers.Receipt.Fragments.CustomerFragment;
import galnovel.indiafilings.com.ledgers.Vendor_Dashboard.Vendor_Details;

/** Job C4 (phone contacts become a customer or a vendor; the contacts permission refused) and the contact picker's tabs (job C5). */
@Config(qualifiers = "h1600dp") // room for every row of the lists (at the default height only the first row is laid out)
public class PhoneContactsTest extends StandInTest {

    /** The phone book (stubs/device's, in every run), with the contacts permission given or refused. */
    private static void phoneBook(boolean granted) {
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
    }

    private static void addContact(String id, String name, String phone, String email) {
        for (String[] row : new String[][]{{Phone.CONTENT_ITEM_TYPE, phone}, {Email.CONTENT_ITEM_TYPE, email}}) {
            if (row[1] == null) continue;
            ContentValues v = new ContentValues();
            v.put(Data.CONTACT_ID, id);
            v.put(Data.DISPLAY_NAME, name);
            v.put(Data.MIMETYPE, row[0]);
            v.put(Data.DATA1, row[1]);
            RuntimeEnvironment.getApplication().getContentResolver().insert(Data.CONTENT_URI, v);
        }
    }

    /** The user refuses the contacts permission the screen asked for. */
    private static void refuse(Activity a) {
        PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS), Arrays.asList(asked.requestedPermissions));
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static RecyclerView list(FragmentActivity a, Class<? extends Fragment> page) {
        return fragment(a, page).getView().findViewById(R.id.recyclerview);
    }

    private static List<String> texts(View v, int... ids) {
        List<String> t = new ArrayList<>();
        for (int id : ids) t.add(((TextView) v.findViewById(id)).getText().toString());
        return t;
    }

    /** Contacts tile, PHONE tab. */
    private static ManageContactsActivity phoneTab(MainActivity main) {
        ManageContactsActivity contacts = open(ManageContactsActivity.class, openTile(main, "Contacts"));
        ((TabLayout) contacts.findViewById(R.id.tab)).getTabAt(0).select();
        return contacts;
    }

    /** Taps the phone contact's row, then the sheet's action; returns the screen it opens. */
    private static Intent act(Activity host, RecyclerView phone, int row, int action, Class<? extends Activity> next) {
        rowAt(phone, row).findViewById(R.id.lyt_parent).performClick();
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
        return startedFor(host, next);
    }

    /** The receipt form's customer button: the contact picker it opens for a result. */
    private static IntentForResult pickCustomer(CreateReceiptActivity form) {
        fragment(form, CustomerFragment.class).getView().findViewById(R.id.selectcustomer).performClick();
        IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(CustomersActivity.class.getName(), asked.intent.getComponent().getClassName());
        return asked;
    }

    @Test
    public void phoneContactsBecomeACustomerAndAVendorThatTheListsThenShow() {
        server.addUser("selvi@example.com", "Secret#61", "Selvi", "9000000061");
        String bid = server.addBusiness("selvi@example.com", "Selvi Stores", "AASPS6001A", "", "TAMIL NADU");
        phoneBook(true);
        addContact("1", "Lakshmi Stores", "+91 98400-11111", "lakshmi@example.com");
        addContact("1", "Lakshmi Stores", "+91 98400-11111", null); // the same number twice is listed once
        addContact("2", "Mohan Traders", "098400 22222", null);
        MainActivity main = openFirstBusiness("selvi@example.com", "Secret#61");

        ManageContactsActivity contacts = phoneTab(main);
        RecyclerView phone = list(contacts, ContactsFragment.class);
        waitForNames(phone, "Lakshmi Stores", "Mohan Traders");
        SearchView search = contacts.findViewById(R.id.search_bar);
        search.setQuery("moh", false);
        waitForNames(phone, "Mohan Traders");
        search.setQuery("", false);
        waitForNames(phone, "Lakshmi Stores", "Mohan Traders");

        // Lakshmi: the customer form opens filled from the phone book; saving it opens the new customer's dashboard.
        CustomNewsTab form = open(CustomNewsTab.class, act(contacts, phone, 0, R.id.rl6, CustomNewsTab.class));
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Lakshmi Stores", "9840011111", "lakshmi@example.com"), texts(info.getWindow().getDecorView(),
                R.id.cust_name, R.id.cust_mob, R.id.cust_email));
        info.findViewById(R.id.btn_add).performClick();
        confirmSave(form, "Create customer?");
        CustomerDashboard dash = open(CustomerDashboard.class, startedFor(form, CustomerDashboard.class));
        JsonObject c = server.docs(bid, "customer").get(0);
        assertEquals(c.get("id").getAsString(), dash.getIntent().getStringExtra("id"));
        assertEquals(Arrays.asList("Lakshmi Stores", "9840011111", "lakshmi@example.com"),
                Arrays.asList(c.get("name").getAsString(), c.get("mobile").getAsString(), c.get("email").getAsString()));
        View details = fragment(dash, Customer_Details.class).getView();
        waitFor(() -> texts(details, R.id.tv_cusname).get(0).equals("Lakshmi Stores"));
        assertEquals(Arrays.asList("9840011111", "lakshmi@example.com"), texts(details, R.id.tv_cusmob, R.id.tv_cusemail));

        // Mohan: the vendor form opens filled the same way; saving it opens the new vendor's dashboard.
        AddSupplier vform = open(AddSupplier.class, act(contacts, phone, 1, R.id.rl9, AddSupplier.class));
        Dialog vinfo = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Mohan Traders", "9840022222"), texts(vinfo.getWindow().getDecorView(), R.id.cust_name, R.id.cust_mob));
        vinfo.findViewById(R.id.btn_add).performClick();
        confirmSave(vform, "Create Supplier");
        SupplierDashboard vdash = open(SupplierDashboard.class, startedFor(vform, SupplierDashboard.class));
        JsonObject s = server.docs(bid, "supplier").get(0);
        assertEquals(Arrays.asList("Mohan Traders", "9840022222", vdash.getIntent().getStringExtra("id")),
                Arrays.asList(s.get("name").getAsString(), s.get("mobile").getAsString(), s.get("id").getAsString()));
        View vdetails = fragment(vdash, Vendor_Details.class).getView();
        waitFor(() -> texts(vdetails, R.id.tv_cusname, R.id.tv_cusmob).equals(Arrays.asList("Mohan Traders", "9840022222")));

        // Lakshmi again: already a customer, so her dashboard opens and nothing is added.
        ShadowToast.reset();
        Intent known = act(contacts, phone, 0, R.id.rl6, CustomerDashboard.class);
        assertTrue(ShadowToast.showedToast("Customer already exist"));
        assertEquals(c.get("id").getAsString(), known.getStringExtra("id"));
        assertEquals(1, server.docs(bid, "customer").size());

        // The contacts screen, opened again, lists them under CUSTOMERS and SUPPLIERS.
        ManageContactsActivity again = phoneTab(main);
        TabLayout tabs = again.findViewById(R.id.tab);
        tabs.getTabAt(1).select();
        waitForNames(list(again, CustomersFragment.class), "Lakshmi Stores");
        tabs.getTabAt(2).select();
        waitForNames(list(again, SupplierFragment.class), "Mohan Traders");
    }

    @Test
    public void refusedContactsPermissionRunsEachScreensRefusedPath() {
        server.addUser("babu@example.com", "Secret#62", "Babu", "9000000062");
        String bid = server.addBusiness("babu@example.com", "Babu Agencies", "AABPB6002B", "", "TAMIL NADU");
        for (String name : new String[]{"Chitra Steels", "Deepa Paper"})
            server.addDoc(bid, "supplier", json("name", name, "mobile", "98000000" + name.length(), "bstate", "TAMIL NADU", "status", "1",
                    "added_by", server.gid("babu@example.com")));
        phoneBook(false);
        addContact("1", "Lakshmi Stores", "9840011111", null);
        MainActivity main = openFirstBusiness("babu@example.com", "Secret#62");

        // Contacts: the PHONE tab shows no contacts and the screen turns to CUSTOMERS.
        ManageContactsActivity contacts = phoneTab(main);
        refuse(contacts);
        assertEquals(1, ((ViewPager) contacts.findViewById(R.id.viewPager)).getCurrentItem());
        View page = fragment(contacts, ContactsFragment.class).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.nolay).getVisibility());
        assertNull(((RecyclerView) page.findViewById(R.id.recyclerview)).getAdapter());

        // The contact picker of a purchase invoice turns to its ledger suppliers the same way, and its search still works there.
        ManagePurchaseInvoice purchases = open(ManagePurchaseInvoice.class, openTile(main, "Purchases"));
        purchases.findViewById(R.id.fab_main).performClick();
        AddInvoice bill = open(AddInvoice.class, startedFor(purchases, AddInvoice.class));
        Invoice_Select_Customer.btn.performClick();
        IntentForResult asked = shadowOf(bill).getNextStartedActivityForResult();
        CustomersActivity picker = open(CustomersActivity.class, asked.intent);
        refuse(picker);
        assertEquals(1, ((ViewPager) picker.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(View.VISIBLE, fragment(picker, PhoneContactsFragment.class).getView().findViewById(R.id.nolay).getVisibility());
        RecyclerView vendors = list(picker, LedgerSupplier.class);
        waitForNames(vendors, "Chitra Steels", "Deepa Paper");
        ((SearchView) picker.findViewById(R.id.search_bar)).setQuery("deepa", false);
        waitForNames(vendors, "Deepa Paper");
        rowAt(vendors, 0).findViewById(R.id.lyt_parent).performClick();
        shadowOf(bill).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> Invoice_Select_Customer.cusname.getText().toString().equals("Deepa Paper"));

        // The phone-book screen (nothing in the tree starts it; run from its Intent) says why it lists nothing.
        ManageContacts book = open(ManageContacts.class, new Intent(main, ManageContacts.class));
        refuse(book);
        assertTrue(ShadowToast.showedToast("Until you grant the permission, we cannot display the names"));
        assertNull(((RecyclerView) book.findViewById(R.id.recyclerview)).getAdapter());
    }

    @Test
    public void phoneBookScreenListsTheContactsAndOpensAKnownVendor() {
        server.addUser("devan@example.com", "Secret#63", "Devan", "9000000063");
        String bid = server.addBusiness("devan@example.com", "Devan Steels", "AADPD6003C", "", "TAMIL NADU");
        String sid = server.addDoc(bid, "supplier", json("name", "Mohan Traders", "mobile", "9840022222", "status", "1"));
        phoneBook(true);
        addContact("1", "Lakshmi Stores", "9840011111", null);
        addContact("2", "Mohan Traders", "+91 98400 22222", null);
        MainActivity main = openFirstBusiness("devan@example.com", "Secret#63");

        // Nothing in the tree starts this screen; it is run from its Intent.
        ManageContacts book = open(ManageContacts.class, new Intent(main, ManageContacts.class));
        RecyclerView rv = book.findViewById(R.id.recyclerview);
        waitForNames(rv, "Lakshmi Stores", "Mohan Traders");
        Intent known = act(book, rv, 1, R.id.rl9, SupplierDashboard.class);
        assertTrue(ShadowToast.showedToast("Supplier already exist"));
        assertEquals(sid, known.getStringExtra("id"));
        assertEquals(1, server.docs(bid, "supplier").size());
    }

    @Test
    public void receiptFormPicksAPhoneContactOrASearchedLedgerContact() {
        server.addUser("kavi@example.com", "Secret#64", "Kavi", "9000000064");
        String bid = server.addBusiness("kavi@example.com", "Kavi Prints", "AAKPK6004D", "", "TAMIL NADU");
        String me = server.gid("kavi@example.com");
        server.addDoc(bid, "customer", json("name", "Ravi Agencies", "mobile", "9800000011", "bstate", "TAMIL NADU", "status", "1", "added_by", me));
        server.addDoc(bid, "customer", json("name", "Kala Stores", "mobile", "9800000012", "bstate", "TAMIL NADU", "status", "1", "added_by", me));
        phoneBook(true);
        addContact("1", "Raja Textiles", "98400 33333", "raja@example.com");
        addContact("2", "Uma Flowers", "9840044444", null);
        MainActivity main = openFirstBusiness("kavi@example.com", "Secret#64");

        // Receipts, add: the receipt form's picker lists the phone book on its phone tab; its search narrows both tabs.
        ManageReceipt manage = open(ManageReceipt.class, openTile(main, "Receipts"));
        shadowOf(manage).clickMenuItem(R.id.add);
        CreateReceiptActivity form = open(CreateReceiptActivity.class, startedFor(manage, CreateReceiptActivity.class));
        IntentForResult asked = pickCustomer(form);
        CustomersActivity picker = open(CustomersActivity.class, asked.intent);
        RecyclerView phone = list(picker, PhoneContactsFragment.class);
        waitForNames(phone, "Raja Textiles", "Uma Flowers");
        ((SearchView) picker.findViewById(R.id.search_bar)).setQuery("ra", false);
        waitForNames(phone, "Raja Textiles");
        RecyclerView ledger = secondPageList(picker, LedgerContactsFragment.class);
        waitForNames(ledger, "Ravi Agencies");
        ((ViewPager) picker.findViewById(R.id.viewPager)).setCurrentItem(0);

        // A phone contact is handed back as it is; the receipt form shows it.
        rowAt(phone, 0).findViewById(R.id.lyt_parent).performClick();
        shadowOf(form).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        View page = fragment(form, CustomerFragment.class).getView();
        assertEquals(Arrays.asList("Raja Textiles", "9840033333", "raja@example.com"),
                texts(page, R.id.inv_cust_name, R.id.inv_cust_mob, R.id.inv_cust_email));

        // Picking again from the ledger contacts: the search asks the server, the row's customer is shown.
        asked = pickCustomer(form);
        picker = open(CustomersActivity.class, asked.intent);
        ledger = secondPageList(picker, LedgerContactsFragment.class);
        waitForNames(ledger, "Kala Stores", "Ravi Agencies");
        ((SearchView) picker.findViewById(R.id.search_bar)).setQuery("kala", false);
        waitForNames(ledger, "Kala Stores");
        rowAt(ledger, 0).findViewById(R.id.lyt_parent).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitFor(() -> texts(page, R.id.inv_cust_name, R.id.inv_cust_mob).equals(Arrays.asList("Kala Stores", "9800000012")));
    }
}
