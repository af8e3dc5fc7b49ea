package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.AddInvoice;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.ManageItems;
import galnovel.indiafilings.com.ledgers.Activity.Manage_Invoice;
import galnovel.indiafilings.com.ledgers.Activity.ViewInvoice;
import galnovel.indiafilings.com.ledgers.Customer.Activity.CustomersActivity;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.LedgerContactsFragment;
import galnovel.indiafilings.com.ledgers.Adapter.AdapterInvPagination;
import galnovel.indiafilings.com.ledgers.Invoice_new.Invoice_AddItems;
import galnovel.indiafilings.com.ledgers.Invoice_new.Invoice_Select_Customer;
import galnovel.indiafilings.com.ledgers.bean.get_invoice;

/** Jobs D1 (browse and search invoices, mine / all) and D2 (create a sales invoice in the form). */
public class InvoiceTest extends StandInTest {

    /** The invoice numbers the list holds (the loading footer is a blank row). */
    private static List<String> numbers(RecyclerView rv) {
        List<String> n = new ArrayList<>();
        for (get_invoice.data d : ((AdapterInvPagination) rv.getAdapter()).getMovies()) if (d.getInv_number() != null) n.add(d.getInv_number());
        return n;
    }

    @Test
    public void invoicesListMineThenAllPageByPageAndSearch() {
        server.addUser("ravi@example.com", "Secret#21", "Ravi", "9000000021");
        String bid = server.addBusiness("ravi@example.com", "Ravi Traders", "AARPR2001A", "", "TAMIL NADU");
        server.addUser("mina@example.com", "Secret#22", "Mina", "9000000022");
        server.addMember(bid, "mina@example.com", "3");
        String me = server.gid("ravi@example.com"), other = server.gid("mina@example.com");
        for (int i = 1; i <= 12; i++)
            server.addDoc(bid, "invoice", json("inv_number", String.format("INV-%04d", i), "inv_date", LocalDate.now().toString(),
                    "cust_name", i % 4 == 0 ? "Arun Stores" : "Bala Mart", "total_amt", String.valueOf(100 * i), "added_by", i <= 3 ? me : other));

        MainActivity main = openFirstBusiness("ravi@example.com", "Secret#21");
        Intent open = openTile(main, "Invoices");
        assertEquals("invoice", open.getAction());
        Manage_Invoice screen = Robolectric.buildActivity(Manage_Invoice.class, open).setup().get();
        RecyclerView rv = screen.findViewById(R.id.recyclerview);
        waitFor(() -> !numbers(rv).isEmpty());
        assertEquals(Arrays.asList("INV-0003", "INV-0002", "INV-0001"), numbers(rv));

        ((BottomNavigationView) screen.findViewById(R.id.fab_bottom)).setSelectedItemId(R.id.all);
        waitFor(() -> numbers(rv).size() == 10);
        assertEquals("INV-0012", numbers(rv).get(0));
        waitFor(() -> { rv.scrollBy(0, 100000); return numbers(rv).size() == 12; });
        assertEquals(Arrays.asList("INV-0002", "INV-0001"), numbers(rv).subList(10, 12));

        SearchView search = (SearchView) ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("arun", false);
        waitFor(() -> numbers(rv).size() == 3);
        assertEquals(Arrays.asList("INV-0012", "INV-0008", "INV-0004"), numbers(rv));
        search.setQuery("nobody", false);
        waitFor(() -> numbers(rv).isEmpty());
        assertEquals("No invoice found. Create your first invoice.", ((TextView) screen.findViewById(R.id.tv_info)).getText().toString());
    }

    @Test
    public void salesInvoiceFormSavesTheInvoiceUnderTheServersNextNumber() {
        server.addUser("geeta@example.com", "Secret#23", "Geeta", "9000000023");
        String bid = server.addBusiness("geeta@example.com", "Geeta Textiles", "AAGPG2002B", "33AAGPG2002B1Z5", "TAMIL NADU");
        server.addDoc(bid, "invoice", json("inv_number", "INV-0001", "inv_date", LocalDate.now().toString(), "cust_name", "Walk-in", "total_amt", "10"));
        String cid = server.addDoc(bid, "customer", json("name", "Arun Stores", "display_name", "Arun Stores", "mobile", "9800000001",
                "email", "arun@example.com", "gst_status", "0", "bstate", "TAMIL NADU", "bcountry", "INDIA", "same_address", "on", "status", "1", "added_by", server.gid("geeta@example.com")));
        String pid = server.addDoc(bid, "product", product("Cotton Saree", "1", "5", "1000", "50", ""));

        openFirstBusiness("geeta@example.com", "Secret#23");
        // The create-invoice form as the contacts screens open it, without a preselected customer.
        AddInvoice form = Robolectric.buildActivity(AddInvoice.class,
                new Intent(RuntimeEnvironment.getApplication(), AddInvoice.class).putExtra("create", "invoice")).setup().get();
        TextView number = form.findViewById(R.id.inv_no);
        waitFor(() -> number.getText().toString().equals("INV-0002"));

        Invoice_Select_Customer.btn.performClick();
        pickFirst(form, CustomersActivity.class, R.id.lyt_parent, p -> secondPageList(p, LedgerContactsFragment.class));
        waitFor(() -> Invoice_Select_Customer.cusname.getText().toString().equals("Arun Stores"));

        Invoice_AddItems.imageView.performClick();
        pickFirst(form, ManageItems.class, R.id.lyt_parent, p -> p.findViewById(R.id.recyclerview));
        assertEquals(1, Invoice_AddItems.MyArr.size());
        assertEquals("1050", ((TextView) form.findViewById(R.id.total_amount)).getText().toString());

        confirmSave(form, "Create invoice?");
        Intent[] view = new Intent[1];
        waitFor(() -> (view[0] = shadowOf(form).getNextStartedActivity()) != null && view[0].getComponent() != null
                && view[0].getComponent().getClassName().equals(ViewInvoice.class.getName()));
        assertEquals("INV-0002", view[0].getStringExtra("inv_num"));

        JsonObject stored = server.docs(bid, "invoice").get(1);
        assertEquals(view[0].getStringExtra("inv_id"), stored.get("id").getAsString());
        assertEquals("INV-0002", stored.get("inv_number").getAsString());
        assertEquals(cid, stored.get("cust_id").getAsString());
        assertEquals("Arun Stores", stored.get("cust_name").getAsString());
        assertEquals("1", stored.get("gst_type").getAsString());
        assertEquals("1050", stored.get("total_amt").getAsString());
        JsonObject item = stored.getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals(pid, item.get("pid").getAsString());
        assertEquals("Cotton Saree", item.get("item_name").getAsString());
        assertEquals("25.00", item.get("cgst_amt").getAsString());
    }

    @Test
    public void quantityButtonsKeepTheLineTotalOfAnItemWithANonTaxablePart() {
        server.addUser("hema@example.com", "Secret#24", "Hema", "9000000024");
        String bid = server.addBusiness("hema@example.com", "Hema Crafts", "AAHPH2003C", "33AAHPH2003C1Z5", "TAMIL NADU");
        server.addDoc(bid, "customer", json("name", "Arun Stores", "display_name", "Arun Stores", "mobile", "9800000001",
                "email", "arun@example.com", "gst_status", "0", "bstate", "TAMIL NADU", "bcountry", "INDIA", "same_address", "on", "status", "1", "added_by", server.gid("hema@example.com")));
        JsonObject lamp = product("Brass Lamp", "1", "5", "1000", "50", "");
        lamp.add("non_tax", array("100"));
        server.addDoc(bid, "product", lamp);

        openFirstBusiness("hema@example.com", "Secret#24");
        AddInvoice form = Robolectric.buildActivity(AddInvoice.class,
                new Intent(RuntimeEnvironment.getApplication(), AddInvoice.class).putExtra("create", "invoice")).setup().get();
        Invoice_Select_Customer.btn.performClick();
        pickFirst(form, CustomersActivity.class, R.id.lyt_parent, p -> secondPageList(p, LedgerContactsFragment.class));
        waitFor(() -> Invoice_Select_Customer.cusname.getText().toString().equals("Arun Stores"));
        Invoice_AddItems.imageView.performClick();
        pickFirst(form, ManageItems.class, R.id.lyt_parent, p -> p.findViewById(R.id.recyclerview));
        assertEquals("1150", Invoice_AddItems.MyArr.get(0).getTotalamt());

        // 2 x (100 non-taxable + 1000 taxable) + 2.5% CGST and 2.5% SGST of 2000.
        rowAt(Invoice_AddItems.list, 0).findViewById(R.id.recycler_add1).performClick();
        assertEquals("2300", Invoice_AddItems.MyArr.get(0).getTotalamt());
        rowAt(Invoice_AddItems.list, 0).findViewById(R.id.recycler_add1).performClick();
        rowAt(Invoice_AddItems.list, 0).findViewById(R.id.recycler_minus1).performClick();
        assertEquals("2", Invoice_AddItems.MyArr.get(0).getQuantity());
        assertEquals("2300", ((TextView) form.findViewById(R.id.total_amount)).getText().toString());

        confirmSave(form, "Create invoice?");
        waitFor(() -> server.docs(bid, "invoice").size() == 1);
        JsonObject stored = server.docs(bid, "invoice").get(0);
        assertEquals("2300", stored.get("total_amt").getAsString());
        assertEquals("2300", stored.getAsJsonArray("items").get(0).getAsJsonObject().get("item_total_amt").getAsString());
    }
}
