package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import galnovel.indiafilings.com.ledgers.Activity.AddInvoice;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.ManageItems;
import galnovel.indiafilings.com.ledgers.Activity.ViewInvoice;
import galnovel.indiafilings.com.ledgers.BillOfSupply.Activity.ManageBillSupply;
import galnovel.indiafilings.com.ledgers.Customer.Activity.CustomersActivity;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.LedgerContactsFragment;
import galnovel.indiafilings.com.ledgers.Invoice_new.Invoice_AddItems;
import galnovel.indiafilings.com.ledgers.Invoice_new.Invoice_Select_Customer;

/** Job D3 (bills of supply: create one in the form under the server's next number, find it in the list). */
public class BillTest extends StandInTest {

    @Test
    public void billOfSupplyFormSavesUnderTheServersNextNumberAndTheBillListShowsIt() {
        server.addUser("usha@example.com", "Secret#61", "Usha", "9000000061");
        String bid = server.addBusiness("usha@example.com", "Usha Grains", "AAUPU6001D", "", "TAMIL NADU");
        server.addDoc(bid, "bill", json("inv_number", "BOS-0001", "inv_date", LocalDate.now().toString(), "cust_name", "Walk-in", "total_amt", "10"));
        String cid = server.addDoc(bid, "customer", json("name", "Hari Stores", "display_name", "Hari Stores", "mobile", "9800000061",
                "email", "hari@example.com", "gst_status", "0", "bstate", "TAMIL NADU", "bcountry", "INDIA", "same_address", "on", "status", "1", "added_by", server.gid("usha@example.com")));
        server.addDoc(bid, "product", product("Rice Bag", "1", "0", "800", "0", ""));

        MainActivity main = openFirstBusiness("usha@example.com", "Secret#61");
        // The form in its "bill" mode, as its callers name it with the "create" extra.
        AddInvoice form = Robolectric.buildActivity(AddInvoice.class,
                new Intent(RuntimeEnvironment.getApplication(), AddInvoice.class).putExtra("create", "bill")).setup().get();
        assertEquals("Create Bill of Supply", ((TextView) form.findViewById(R.id.title)).getText().toString());
        TextView number = form.findViewById(R.id.inv_no);
        waitFor(() -> number.getText().toString().equals("BOS-0002"));

        Invoice_Select_Customer.btn.performClick();
        pickFirst(form, CustomersActivity.class, R.id.lyt_parent, p -> secondPageList(p, LedgerContactsFragment.class));
        waitFor(() -> Invoice_Select_Customer.cusname.getText().toString().equals("Hari Stores"));
        Invoice_AddItems.imageView.performClick();
        pickFirst(form, ManageItems.class, R.id.lyt_parent, p -> p.findViewById(R.id.recyclerview));
        assertEquals(1, Invoice_AddItems.MyArr.size());
        assertEquals("800", ((TextView) form.findViewById(R.id.total_amount)).getText().toString());

        confirmSave(form, "Create Bill of Supply?");
        Intent view = startedFor(form, ViewInvoice.class);
        assertEquals("bill", view.getStringExtra("type"));
        assertEquals("BOS-0002", view.getStringExtra("inv_num"));

        assertEquals(2, server.docs(bid, "bill").size());
        JsonObject stored = server.docs(bid, "bill").get(1);
        assertEquals(view.getStringExtra("inv_id"), stored.get("id").getAsString());
        assertEquals("BOS-0002", stored.get("inv_number").getAsString());
        assertEquals(cid, stored.get("cust_id").getAsString());
        assertEquals("0", stored.get("total_igst_amt").getAsString());
        assertEquals("800", stored.get("total_amt").getAsString());

        // The "My Bill" list (dashboard tile "Bills") holds only the user's own bill; its row opens the bill's page.
        Intent open = openTile(main, "Bills");
        assertEquals(ManageBillSupply.class.getName(), open.getComponent().getClassName());
        ManageBillSupply list = Robolectric.buildActivity(ManageBillSupply.class, open).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        waitFor(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.snap_status) != null);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        assertEquals("Hari Stores", ((TextView) row.findViewById(R.id.snap_name)).getText().toString());
        assertEquals("BOS - BOS-0002", ((TextView) row.findViewById(R.id.snap_status)).getText().toString());
        assertEquals("Rs.800", ((TextView) row.findViewById(R.id.snap_amt)).getText().toString());
        row.findViewById(R.id.lyt_parent).performClick();
        Intent opened = nextStarted(list);
        assertEquals(ViewInvoice.class.getName(), opened.getComponent().getClassName());
        assertEquals("bill", opened.getStringExtra("type"));
        assertEquals(stored.get("id").getAsString(), opened.getStringExtra("inv_id"));
    }
}
