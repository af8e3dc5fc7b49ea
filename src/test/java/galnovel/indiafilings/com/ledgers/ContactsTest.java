package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.CustomerDashboard;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.SupplierDashboard;
import galnovel.indiafilings.com.ledgers.Contacts.Activity.ManageContactsActivity;
import galnovel.indiafilings.com.ledgers.Contacts.Fragments.CustomersFragment;
import galnovel.indiafilings.com.ledgers.Contacts.Fragments.SupplierFragment;

/** Jobs C1 (quick-add a customer from the dashboard) and C3 (browse and search customers and suppliers). */
public class ContactsTest extends StandInTest {

    @Test
    public void quickAddStoresTheCustomerAndOpensItsDashboard() {
        server.addUser("ravi@example.com", "Secret#21", "Ravi", "9000000021");
        String bid = server.addBusiness("ravi@example.com", "Ravi Traders", "AARPR1021A", "", "TAMIL NADU");
        server.addDoc(bid, "customer", json("name", "Old Friend", "mobile", "9876543210", "status", "1"));
        MainActivity main = openFirstBusiness("ravi@example.com", "Secret#21");

        ((BottomNavigationView) main.findViewById(R.id.fab_bottom)).setSelectedItemId(R.id.add);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        fill(sheet, R.id.cust_name, "Meena");
        fill(sheet, R.id.cust_busi, "Meena Silks");
        fill(sheet, R.id.cust_email, "meena@example.com");
        fill(sheet, R.id.cust_mob, "9876543210");
        waitFor(() -> ShadowToast.showedToast("Mobile number exist already"));
        ShadowToast.reset();
        sheet.findViewById(R.id.btn_add).performClick();
        assertTrue(ShadowToast.showedToast("Mobile number exist already"));
        assertEquals(1, server.docs(bid, "customer").size());

        // Ten digits that are no mobile number are refused, though the duplicate check finds them free.
        fill(sheet, R.id.cust_mob, "1234567890");
        waitFor(() -> ShadowToast.showedToast("Mobile number is available"));
        sheet.findViewById(R.id.btn_add).performClick();
        assertTrue(ShadowToast.showedToast("Invalid mobile number"));
        assertEquals(1, server.docs(bid, "customer").size());
        ShadowToast.reset();

        fill(sheet, R.id.cust_mob, "9876543211");
        waitFor(() -> ShadowToast.showedToast("Mobile number is available"));
        sheet.findViewById(R.id.btn_add).performClick();
        Intent next = nextStarted(main);
        assertEquals(CustomerDashboard.class.getName(), next.getComponent().getClassName());
        assertEquals(2, server.docs(bid, "customer").size());
        JsonObject c = server.docs(bid, "customer").get(1);
        assertEquals(c.get("id").getAsString(), next.getStringExtra("id"));
        assertEquals(Arrays.asList("Meena", "Individual", "Meena Silks", "meena@example.com", "9876543211", "0"),
                Arrays.asList(c.get("name").getAsString(), c.get("entity").getAsString(), c.get("company").getAsString(),
                        c.get("email").getAsString(), c.get("mobile").getAsString(), c.get("gst_status").getAsString()));
        assertTrue(ShadowToast.showedToast("Customer added successfully"));
        assertFalse(sheet.isShowing());
    }

    private static RecyclerView list(ManageContactsActivity a, Class<? extends Fragment> page) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (page.isInstance(f)) return f.getView().findViewById(R.id.recyclerview);
        throw new AssertionError("no page " + page);
    }

    /** Taps the row, then the sheet's profile action; returns the screen it starts. */
    private static Intent openProfile(ManageContactsActivity a, RecyclerView rv, int row) {
        rv.getChildAt(row).findViewById(R.id.lyt_parent).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        sheet.findViewById(R.id.rl7).performClick();
        return nextStarted(a);
    }

    @Test
    @Config(qualifiers = "h1600dp") // room for every row of the lists
    public void contactsListsMineOrAllSearchesAndOpensARowsDashboard() {
        String gid = server.addUser("jaya@example.com", "Secret#22", "Jaya", "9000000022");
        String bid = server.addBusiness("jaya@example.com", "Jaya Foods", "AAJPJ1022B", "", "TAMIL NADU");
        server.addDoc(bid, "customer", json("name", "Asha Traders", "mobile", "+91 98765-43210", "email", "asha@example.com", "added_by", gid, "status", "1"));
        server.addDoc(bid, "customer", json("name", "Bala Stores", "mobile", "9876500001", "added_by", gid, "status", "1"));
        String chitra = server.addDoc(bid, "customer", json("name", "Chitra Mart", "mobile", "9876500002", "added_by", "1", "status", "1"));
        server.addDoc(bid, "supplier", json("name", "Deepa Steel", "mobile", "9876500003", "added_by", gid, "status", "1"));
        String esha = server.addDoc(bid, "supplier", json("name", "Esha Paper", "mobile", "9876500004", "added_by", "1", "status", "1"));
        MainActivity main = openFirstBusiness("jaya@example.com", "Secret#22");

        GridView grid = main.findViewById(R.id.gridView1);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.gridOnClick2).performClick();
        Intent open = nextStarted(main);
        assertEquals(ManageContactsActivity.class.getName(), open.getComponent().getClassName());
        ManageContactsActivity contacts = Robolectric.buildActivity(ManageContactsActivity.class, open).setup().get();
        TabLayout tabs = contacts.findViewById(R.id.tab);
        SearchView search = contacts.findViewById(R.id.search_bar);

        tabs.getTabAt(1).select();
        RecyclerView customers = list(contacts, CustomersFragment.class);
        waitForNames(customers, "Bala Stores", "Asha Traders");
        assertEquals("All Customers", ((TextView) contacts.findViewById(R.id.allTv)).getText().toString());
        contacts.findViewById(R.id.AllCusLay).performClick();
        waitForNames(customers, "Chitra Mart", "Bala Stores", "Asha Traders");
        search.setQuery("chitra", false);
        waitForNames(customers, "Chitra Mart");
        Intent profile = openProfile(contacts, customers, 0);
        assertEquals(CustomerDashboard.class.getName(), profile.getComponent().getClassName());
        assertEquals(chitra, profile.getStringExtra("id"));

        tabs.getTabAt(2).select();
        assertEquals("", search.getQuery().toString());
        RecyclerView suppliers = list(contacts, SupplierFragment.class);
        waitForNames(suppliers, "Deepa Steel");
        long settle = System.currentTimeMillis() + 1000; // the tab's own reload of "my" may still be answering
        waitFor(() -> System.currentTimeMillis() > settle);
        contacts.findViewById(R.id.AllCusLay).performClick();
        waitForNames(suppliers, "Deepa Steel", "Esha Paper");
        search.setQuery("esha", false);
        waitForNames(suppliers, "Esha Paper");
        profile = openProfile(contacts, suppliers, 0);
        assertEquals(SupplierDashboard.class.getName(), profile.getComponent().getClassName());
        assertEquals(esha, profile.getStringExtra("id"));
    }
}
