package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.AddSupplier;
import galnovel.indiafilings.com.ledgers.Activity.CustomNewsTab;
import galnovel.indiafilings.com.ledgers.Activity.CustomerDashboard;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.ManageSupplier;
import galnovel.indiafilings.com.ledgers.Activity.SupplierDashboard;
import galnovel.indiafilings.com.ledgers.Contacts.Activity.CreateCustomer;
import galnovel.indiafilings.com.ledgers.Contacts.Activity.ManageContactsActivity;
import galnovel.indiafilings.com.ledgers.Contacts.Fragments.CustomersFragment;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.Address;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.Bank;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.Information;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.Tax;
import galnovel.indiafilings.com.ledgers.Customer_Dashboard.Customer_Details;
import galnovel.indiafilings.com.ledgers.Vendor_Dashboard.Vendor_Details;
import galnovel.indiafilings.com.ledgers.vendor.Vendor_Address;
import galnovel.indiafilings.com.ledgers.vendor.Vendor_Bank;
import galnovel.indiafilings.com.ledgers.vendor.Vendor_Information;
import galnovel.indiafilings.com.ledgers.vendor.Vendor_Tax;

/** Jobs C2 (create and edit a customer with the full form) and C7 (create and edit a supplier with the full form, its dashboard). */
public class PartyFormTest extends StandInTest {

    /** The next screen started; the phone tab's contacts permission request on the way is passed over. */
    private static Intent nextScreen(Activity a) {
        Intent i = nextStarted(a);
        while (i.getComponent() == null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) i = nextStarted(a);
        return i;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(intent.toString(), screen.getName(), intent.getComponent() == null ? null : intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View page(FragmentActivity a, Class<? extends Fragment> page) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (page.isInstance(f)) return f.getView();
        throw new AssertionError("no page " + page);
    }

    /** Taps the page's add card and returns the sheet it opens. */
    private static Dialog sheet(FragmentActivity a, Class<? extends Fragment> page) {
        page(a, page).findViewById(R.id.add_item).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /** Taps the picker button and the list entry with this text. */
    private static void pick(Dialog d, int id, String item) {
        d.findViewById(id).performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) { list.performItemClick(null, i, i); return; }
        throw new AssertionError("no " + item + " in the list");
    }

    /** Picks once the server's list holds the entry (the list arrives after the sheet opens). */
    private static void pickWhenListed(Dialog d, int id, String item) {
        waitFor(() -> { try { pick(d, id, item); return true; } catch (RuntimeException | AssertionError e) { return false; } });
    }

    private static void save(Dialog d) {
        d.findViewById(R.id.btn_add).performClick();
        assertFalse(d.isShowing());
    }

    /** Fills the four sections the way a user does, going on from the address with its Next; the pickers of tax and bank wait for the server's lists. */
    private static void fillForm(FragmentActivity form, Class<? extends Fragment> info, Class<? extends Fragment> address,
                                 Class<? extends Fragment> tax, Class<? extends Fragment> bank, String name, String mobile, String accountType) {
        Dialog d = sheet(form, info);
        pick(d, R.id.cust_tit, "Mr");
        pick(d, R.id.type_btn, "Business");
        fill(d, R.id.cust_name, name);
        fill(d, R.id.cust_busi, name + " Pvt Ltd");
        fill(d, R.id.cust_email, "accounts@example.com");
        fill(d, R.id.cust_mob, mobile);
        save(d);

        d = sheet(form, address);
        fill(d, R.id.bill_addline1, "12 Bazaar Street");
        fill(d, R.id.bill_addline2, "Anna Nagar");
        fill(d, R.id.bill_city, "Chennai");
        fill(d, R.id.bill_pin, "600040");
        pick(d, R.id.bill_state_btn, "KERALA");
        save(d);
        page(form, address).findViewById(R.id.next).performClick();
        assertEquals(2, ((ViewPager) form.findViewById(R.id.container11)).getCurrentItem());

        d = sheet(form, tax);
        fill(d, R.id.tax_pan, "ABCDE1234F");
        fill(d, R.id.tax_tan, "CHEA12345B");
        pick(d, R.id.revch_btn, "YES");
        pickWhenListed(d, R.id.payment_btn, "UPI");
        save(d);

        d = sheet(form, bank);
        fill(d, R.id.accholname, name);
        fill(d, R.id.accno, "50100012345678");
        pickWhenListed(d, R.id.bank_name_btn, "INDIAN BANK");
        pickWhenListed(d, R.id.branch_name_btn, "T NAGAR");
        EditText ifsc = d.findViewById(R.id.bank_ifsc);
        waitFor(() -> ifsc.getText().toString().equals("IDIB000T012"));
        pick(d, R.id.account_type_btn, "Select account type"); // the prompt is not a choice
        assertTrue(ShadowToast.showedToast("Select a account type"));
        ShadowDialog.getLatestDialog().dismiss();
        pick(d, R.id.account_type_btn, accountType);
        save(d);
    }

    /** From the dashboard's Edit menu: the form loads the record, the business name is changed and the update confirmed. */
    private static <T extends FragmentActivity> void editBusiness(Activity dash, Class<T> screen, Class<? extends Fragment> info,
                                                                 String name, String question) {
        shadowOf(dash).clickMenuItem(R.id.actionEdit);
        T form = open(screen, nextScreen(dash));
        TextView shownName = page(form, info).findViewById(R.id.input_custname);
        waitFor(() -> shownName.getText().toString().equals(name));
        page(form, info).findViewById(R.id.edit_info).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(name, ((EditText) d.findViewById(R.id.cust_name)).getText().toString());
        fill(d, R.id.cust_busi, name + " Exports");
        save(d);
        confirmSave(form, question);
        waitFor(form::isFinishing);
    }

    private static List<String> fields(JsonObject o, String... keys) {
        String[] v = new String[keys.length];
        for (int i = 0; i < keys.length; i++) v[i] = o.has(keys[i]) ? o.get(keys[i]).getAsString() : null;
        return Arrays.asList(v);
    }

    private static final String[] STORED = {"title", "name", "entity", "company", "email", "mobile", "baddr1", "baddr2", "bcity", "bpincode",
            "bstate", "same_address", "scity", "sstate", "pan", "tan", "reverse_charge", "payment_method", "bank_acc_name", "bank_acc_no",
            "bank_name", "branch_name", "bank_city", "ifsc_code", "account_type"};

    /** accountType: the entry's place in the account-type list after its prompt (Savings 1, Current 2). */
    private static List<String> expected(String name, String mobile, String accountType) {
        return Arrays.asList("Mr", name, "Business", name + " Pvt Ltd", "accounts@example.com", mobile, "12 Bazaar Street", "Anna Nagar",
                "Chennai", "600040", "KERALA", "on", "Chennai", "KERALA", "ABCDE1234F", "CHEA12345B", "1", "UPI", name, "50100012345678",
                "INDIAN BANK", "T NAGAR", "CHENNAI", "IDIB000T012", accountType);
    }

    private static List<String> shown(View details) {
        return Arrays.asList(((TextView) details.findViewById(R.id.tv_cusname)).getText().toString(),
                ((TextView) details.findViewById(R.id.tv_cusmob)).getText().toString(),
                ((TextView) details.findViewById(R.id.tv_cusemail)).getText().toString(),
                ((TextView) details.findViewById(R.id.input_type)).getText().toString());
    }

    /** Contacts, CUSTOMERS tab, add: the full customer form. */
    private CreateCustomer customerForm(MainActivity main) {
        GridView grid = main.findViewById(R.id.gridView1);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.gridOnClick2).performClick();
        ManageContactsActivity contacts = open(ManageContactsActivity.class, nextStarted(main));
        ((TabLayout) contacts.findViewById(R.id.tab)).getTabAt(1).select();
        contacts.findViewById(R.id.fab11).performClick();
        return open(CreateCustomer.class, nextScreen(contacts));
    }

    /** What a freshly started app holds: no customer form (CustomNewsTab) has run yet, so the fields it shares are unset. */
    private static void noCustomerFormYet() {
        CustomNewsTab.progressBar = null;
        CustomNewsTab.getid = CustomNewsTab.getphnname = CustomNewsTab.getphnnumber = CustomNewsTab.getEmail = null;
    }

    /** Contacts, SUPPLIERS tab, add: the supplier form. */
    private static AddSupplier supplierForm(MainActivity main) {
        GridView grid = main.findViewById(R.id.gridView1);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.gridOnClick2).performClick();
        ManageContactsActivity contacts = open(ManageContactsActivity.class, nextStarted(main));
        ((TabLayout) contacts.findViewById(R.id.tab)).getTabAt(2).select();
        contacts.findViewById(R.id.fab11).performClick();
        return open(AddSupplier.class, nextStarted(contacts));
    }

    @Test
    public void fullFormFromContactsCreatesTheCustomerListedThereAndEditUpdatesIt() {
        server.addUser("nila@example.com", "Secret#31", "Nila", "9000000031");
        String bid = server.addBusiness("nila@example.com", "Nila Textiles", "AANPN1031A", "", "TAMIL NADU");
        MainActivity main = openFirstBusiness("nila@example.com", "Secret#31");
        noCustomerFormYet();

        CreateCustomer form = customerForm(main);
        form.findViewById(R.id.fab1).performClick();
        assertTrue(ShadowToast.showedToast("Update information to create customer account"));
        assertEquals(0, server.docs(bid, "customer").size());
        fillForm(form, Information.class, Address.class, Tax.class, Bank.class, "Kumar Rao", "9840012345", "Savings");
        Dialog info = sheet(form, Information.class);
        fill(info, R.id.cust_pho, "04428150000");
        fill(info, R.id.cust_fax, "04428150001");
        pick(info, R.id.status_btn, "Inactive");
        save(info);
        confirmSave(form, "Create customer?");

        // The form returns to Contacts, whose CUSTOMERS tab lists the customer; its profile is the dashboard.
        ManageContactsActivity back = open(ManageContactsActivity.class, nextScreen(form));
        assertEquals(1, server.docs(bid, "customer").size());
        JsonObject c = server.docs(bid, "customer").get(0);
        assertEquals(expected("Kumar Rao", "9840012345", "1"), fields(c, STORED));
        assertEquals(Arrays.asList("04428150000", "04428150001", "0"), fields(c, "phone", "fax", "status"));
        assertEquals(1, ((ViewPager) back.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView customers = page(back, CustomersFragment.class).findViewById(R.id.recyclerview);
        waitFor(() -> customers.getChildCount() == 1 && customers.getChildAt(0).findViewById(R.id.lyt_parent) != null);
        assertEquals("Kumar Rao", ((TextView) customers.getChildAt(0).findViewById(R.id.snap_name)).getText().toString());
        customers.getChildAt(0).findViewById(R.id.lyt_parent).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl7).performClick();
        CustomerDashboard dash = open(CustomerDashboard.class, nextScreen(back));
        assertEquals(c.get("id").getAsString(), dash.getIntent().getStringExtra("id"));
        View details = page(dash, Customer_Details.class);
        waitFor(() -> shown(details).get(0).equals("Kumar Rao"));
        assertEquals(Arrays.asList("Kumar Rao", "9840012345", "accounts@example.com", "Business"), shown(details));

        editBusiness(dash, CustomNewsTab.class, Information.class, "Kumar Rao", "Update customer?");
        List<String> updated = new ArrayList<>(expected("Kumar Rao", "9840012345", "1"));
        updated.set(3, "Kumar Rao Exports");
        assertEquals(1, server.docs(bid, "customer").size());
        assertEquals(updated, fields(server.docs(bid, "customer").get(0), STORED));
    }

    @Test
    public void fullFormCreatesTheSupplierItsDashboardShowsItAndEditUpdatesIt() {
        server.addUser("arun@example.com", "Secret#32", "Arun", "9000000032");
        String bid = server.addBusiness("arun@example.com", "Arun Hardware", "AAAPA1032B", "", "TAMIL NADU");
        MainActivity main = openFirstBusiness("arun@example.com", "Secret#32");

        GridView grid = main.findViewById(R.id.gridView1);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.gridOnClick2).performClick();
        ManageContactsActivity contacts = open(ManageContactsActivity.class, nextStarted(main));
        ((TabLayout) contacts.findViewById(R.id.tab)).getTabAt(2).select();
        contacts.findViewById(R.id.fab11).performClick();
        AddSupplier form = open(AddSupplier.class, nextStarted(contacts));
        fillForm(form, Vendor_Information.class, Vendor_Address.class, Vendor_Tax.class, Vendor_Bank.class, "Steel Mart", "9840054321", "Current");
        confirmSave(form, "Create Supplier");

        SupplierDashboard dash = open(SupplierDashboard.class, nextScreen(form));
        // The dashboard asks for recent activity (none yet); its answer lands in this test, not the next.
        waitFor(() -> ShadowToast.showedToast("No recent activity"));
        assertEquals(1, server.docs(bid, "supplier").size());
        JsonObject s = server.docs(bid, "supplier").get(0);
        assertEquals(s.get("id").getAsString(), dash.getIntent().getStringExtra("id"));
        assertEquals(expected("Steel Mart", "9840054321", "2"), fields(s, STORED));
        assertEquals("Consumer", s.get("reg_type").getAsString());
        View details = page(dash, Vendor_Details.class);
        waitFor(() -> shown(details).get(0).equals("Steel Mart"));
        assertEquals(Arrays.asList("Steel Mart", "9840054321", "accounts@example.com", "Business"), shown(details));

        editBusiness(dash, AddSupplier.class, Vendor_Information.class, "Steel Mart", "Update Supplier");
        List<String> updated = new ArrayList<>(expected("Steel Mart", "9840054321", "2"));
        updated.set(3, "Steel Mart Exports");
        assertEquals(1, server.docs(bid, "supplier").size());
        assertEquals(updated, fields(server.docs(bid, "supplier").get(0), STORED));
    }

    @Test
    public void vendorsListAddButtonOpensTheVendorFormAndCreatesTheVendor() {
        server.addUser("devi@example.com", "Secret#33", "Devi", "9000000033");
        String bid = server.addBusiness("devi@example.com", "Devi Agencies", "AADPD1033C", "", "TAMIL NADU");
        MainActivity main = openFirstBusiness("devi@example.com", "Secret#33");
        DrawerLayout drawer = main.findViewById(R.id.drawer_main);
        shadowOf(main).clickMenuItem(android.R.id.home);
        waitFor(() -> { drawer.computeScroll(); return drawer.isDrawerOpen(GravityCompat.START); });
        ((NavigationView) main.findViewById(R.id.nav_main)).getMenu().performIdentifierAction(R.id.manvend, 0);
        ManageSupplier vendors = open(ManageSupplier.class, nextScreen(main));

        vendors.findViewById(R.id.fab11).performClick();
        AddSupplier form = open(AddSupplier.class, nextScreen(vendors));
        assertEquals("Create Vendor", ((TextView) form.findViewById(R.id.title_template)).getText().toString());
        Dialog d = sheet(form, Vendor_Information.class);
        fill(d, R.id.cust_name, "Ganga Paints");
        fill(d, R.id.cust_mob, "9840067890");
        save(d);
        confirmSave(form, "Create Vendor");

        SupplierDashboard dash = open(SupplierDashboard.class, nextScreen(form));
        // The dashboard asks for recent activity (none yet); its answer lands in this test, not the next.
        waitFor(() -> ShadowToast.showedToast("No recent activity"));
        assertEquals(1, server.docs(bid, "supplier").size());
        assertEquals(Arrays.asList("Ganga Paints", "9840067890", dash.getIntent().getStringExtra("id")),
                fields(server.docs(bid, "supplier").get(0), "name", "mobile", "id"));
    }

    @Test
    public void billingGstinWithShippingSameAsBillingIsSavedForBoth() {
        server.addUser("ravi@example.com", "Secret#34", "Ravi", "9000000034");
        String bid = server.addBusiness("ravi@example.com", "Ravi Stores", "AARPR1034D", "", "TAMIL NADU");
        MainActivity main = openFirstBusiness("ravi@example.com", "Secret#34");
        noCustomerFormYet();
        CreateCustomer form = customerForm(main);

        Dialog d = sheet(form, Information.class);
        fill(d, R.id.cust_name, "Kavi Builders");
        save(d);
        // Shipping stays "same as billing", so its own GSTIN field is left empty.
        d = sheet(form, Address.class);
        fill(d, R.id.bill_gstin, "33AAKCK8002D1Z9");
        save(d);
        confirmSave(form, "Create customer?");

        waitFor(() -> server.docs(bid, "customer").size() == 1);
        assertEquals(Arrays.asList("Kavi Builders", "33AAKCK8002D1Z9", "33AAKCK8002D1Z9"),
                fields(server.docs(bid, "customer").get(0), "name", "bgstin", "sgstin"));
    }

    @Test
    public void supplierPhoneFaxStatusAndBillingGstinAreSavedAndTheAddressPageKeepsItsToggles() {
        server.addUser("mala@example.com", "Secret#35", "Mala", "9000000035");
        String bid = server.addBusiness("mala@example.com", "Mala Traders", "AAMPM1035E", "", "TAMIL NADU");
        AddSupplier form = supplierForm(openFirstBusiness("mala@example.com", "Secret#35"));

        Dialog d = sheet(form, Vendor_Information.class);
        fill(d, R.id.cust_name, "Lotus Metals");
        fill(d, R.id.cust_pho, "04428150000");
        fill(d, R.id.cust_fax, "04428150001");
        pick(d, R.id.status_btn, "Inactive");
        save(d);
        // Shipping stays "same as billing", so its own GSTIN field is left empty.
        d = sheet(form, Vendor_Address.class);
        fill(d, R.id.bill_gstin, "33AAKCK8002D1Z9");
        save(d);
        // With the sheet gone, the page's billing row opens the page's own billing section.
        View page = page(form, Vendor_Address.class);
        page.findViewById(R.id.bill_lay).performClick();
        assertEquals(180f, page.findViewById(R.id.bt_toggle_bill).getRotation(), 0f);
        confirmSave(form, "Create Supplier");

        waitFor(() -> server.docs(bid, "supplier").size() == 1);
        assertEquals(Arrays.asList("Lotus Metals", "04428150000", "04428150001", "0", "33AAKCK8002D1Z9", "33AAKCK8002D1Z9"),
                fields(server.docs(bid, "supplier").get(0), "name", "phone", "fax", "status", "bgstin", "sgstin"));
    }
}
