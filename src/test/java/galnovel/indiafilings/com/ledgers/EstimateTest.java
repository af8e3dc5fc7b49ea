package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.ManageEstimate;
import galnovel.indiafilings.com.ledgers.Activity.ManageItems;
import galnovel.indiafilings.com.ledgers.Activity.NewEstimate;
import galnovel.indiafilings.com.ledgers.Activity.ViewEstimate;
import galnovel.indiafilings.com.ledgers.Adapter.AdapterEstNewPagination;
import galnovel.indiafilings.com.ledgers.Customer.Activity.CustomersActivity;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.LedgerContactsFragment;
import galnovel.indiafilings.com.ledgers.EstimateNew.Estimate_AddItems;
import galnovel.indiafilings.com.ledgers.EstimateNew.Estimate_Select_Customer;
import galnovel.indiafilings.com.ledgers.bean.get_invoice;

/** Job D5: browse estimates (mine / all) and create one in the estimate form. */
public class EstimateTest extends StandInTest {

    /** Opens the estimate list from the dashboard's Estimates tile. */
    private static ManageEstimate openEstimates(MainActivity main) {
        Intent open = openTile(main, "Estimates");
        assertEquals(ManageEstimate.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(ManageEstimate.class, open).setup().get();
    }

    private static List<String> numbers(RecyclerView rv) {
        List<String> n = new ArrayList<>();
        for (get_invoice.data d : ((AdapterEstNewPagination) rv.getAdapter()).getMovies()) if (d.getInv_number() != null) n.add(d.getInv_number());
        return n;
    }

    @Test
    public void estimatesListMineThenAll() {
        server.addUser("kavi@example.com", "Secret#31", "Kavi", "9000000031");
        String bid = server.addBusiness("kavi@example.com", "Kavi Prints", "AAKPK3001A", "", "TAMIL NADU");
        server.addUser("sona@example.com", "Secret#32", "Sona", "9000000032");
        server.addMember(bid, "sona@example.com", "3");
        String me = server.gid("kavi@example.com"), other = server.gid("sona@example.com");
        for (int i = 1; i <= 4; i++)
            server.addDoc(bid, "estimate", json("inv_number", String.format("EST-%04d", i), "inv_date", LocalDate.now().toString(),
                    "cust_name", "Bala Mart", "total_amt", String.valueOf(100 * i), "added_by", i % 2 == 1 ? me : other));

        ManageEstimate screen = openEstimates(openFirstBusiness("kavi@example.com", "Secret#31"));
        RecyclerView rv = screen.findViewById(R.id.recyclerview);
        waitFor(() -> !numbers(rv).isEmpty());
        assertEquals(Arrays.asList("EST-0003", "EST-0001"), numbers(rv));

        ((BottomNavigationView) screen.findViewById(R.id.fab_bottom)).setSelectedItemId(R.id.all);
        waitFor(() -> numbers(rv).size() == 4);
        assertEquals(Arrays.asList("EST-0004", "EST-0003", "EST-0002", "EST-0001"), numbers(rv));
    }

    @Test
    public void estimateFormSavesTheEstimateUnderTheServersNextNumber() {
        server.addUser("hari@example.com", "Secret#33", "Hari", "9000000033");
        String bid = server.addBusiness("hari@example.com", "Hari Tiles", "AAHPH3002B", "33AAHPH3002B1Z5", "TAMIL NADU");
        String me = server.gid("hari@example.com");
        server.addDoc(bid, "estimate", json("inv_number", "EST-0001", "inv_date", LocalDate.now().toString(), "cust_name", "Walk-in", "total_amt", "10", "added_by", me));
        String cid = server.addDoc(bid, "customer", json("name", "Arun Stores", "display_name", "Arun Stores", "mobile", "9800000001",
                "email", "arun@example.com", "gst_status", "0", "bstate", "TAMIL NADU", "bcountry", "INDIA", "same_address", "on", "status", "1", "added_by", me));
        String pid = server.addDoc(bid, "product", product("Floor Tile", "1", "18", "500", "90", ""));

        ManageEstimate list = openEstimates(openFirstBusiness("hari@example.com", "Secret#33"));
        shadowOf(list).clickMenuItem(R.id.add);
        NewEstimate form = Robolectric.buildActivity(NewEstimate.class, nextStarted(list)).setup().get();
        TextView number = form.findViewById(R.id.inv_no);
        waitFor(() -> number.getText().toString().equals("EST-0002"));

        Estimate_Select_Customer.btn.performClick();
        pickFirst(form, CustomersActivity.class, R.id.lyt_parent, p -> secondPageList(p, LedgerContactsFragment.class));
        waitFor(() -> Estimate_Select_Customer.cusname.getText().toString().equals("Arun Stores"));

        Estimate_AddItems.imageView.performClick();
        pickFirst(form, ManageItems.class, R.id.lyt_parent, p -> p.findViewById(R.id.recyclerview));
        assertEquals(1, Estimate_AddItems.MyArr.size());
        assertEquals("590", ((TextView) form.findViewById(R.id.total_amount)).getText().toString());

        discountOnAZeroQuantityIsRefused(form);

        confirmSave(form, "Create estimate?");
        Intent[] view = new Intent[1];
        waitFor(() -> (view[0] = shadowOf(form).getNextStartedActivity()) != null && view[0].getComponent() != null
                && view[0].getComponent().getClassName().equals(ViewEstimate.class.getName()));
        assertEquals("EST-0002", view[0].getStringExtra("inv_num"));

        JsonObject stored = server.docs(bid, "estimate").get(1);
        assertEquals(view[0].getStringExtra("inv_id"), stored.get("id").getAsString());
        assertEquals("EST-0002", stored.get("inv_number").getAsString());
        assertEquals(cid, stored.get("cust_id").getAsString());
        assertEquals("590", stored.get("total_amt").getAsString());
        JsonObject item = stored.getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals(pid, item.get("pid").getAsString());
        assertEquals("45.00", item.get("cgst_amt").getAsString());

        // Back on the list, as the viewer's up button opens it.
        ManageEstimate again = Robolectric.buildActivity(ManageEstimate.class, new Intent(RuntimeEnvironment.getApplication(), ManageEstimate.class)).setup().get();
        RecyclerView rv = again.findViewById(R.id.recyclerview);
        waitFor(() -> numbers(rv).size() == 2);
        assertEquals(Arrays.asList("EST-0002", "EST-0001"), numbers(rv));
    }

    @Test
    public void estimatesListLoadsTheNextPageWhenScrolledAgainAfterGoingOffline() {
        server.addUser("moni@example.com", "Secret#34", "Moni", "9000000034");
        String bid = server.addBusiness("moni@example.com", "Moni Crafts", "AAMPM3003C", "", "TAMIL NADU");
        String me = server.gid("moni@example.com");
        for (int i = 1; i <= 12; i++)
            server.addDoc(bid, "estimate", json("inv_number", String.format("EST-%04d", i), "inv_date", LocalDate.now().toString(),
                    "cust_name", "Bala Mart", "total_amt", String.valueOf(100 * i), "added_by", me));

        ManageEstimate screen = openEstimates(openFirstBusiness("moni@example.com", "Secret#34"));
        RecyclerView rv = screen.findViewById(R.id.recyclerview);
        waitFor(() -> numbers(rv).size() == 10);

        // The user scrolls to the end while offline, then again once back online.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        rv.scrollBy(0, 100000);
        assertEquals("Unable to connect to the internet.", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        waitFor(() -> { rv.scrollBy(0, -300); rv.scrollBy(0, 100000); return numbers(rv).size() == 12; });
        List<String> all = new ArrayList<>();
        for (int i = 12; i >= 1; i--) all.add(String.format("EST-%04d", i));
        assertEquals(all, numbers(rv));
    }

    @Test
    public void editingAnEstimateKeepsTheFractionOfItsOtherCharges() {
        server.addUser("usha@example.com", "Secret#35", "Usha", "9000000035");
        String bid = server.addBusiness("usha@example.com", "Usha Tiles", "AAUPU3004D", "33AAUPU3004D1Z5", "TAMIL NADU");
        String me = server.gid("usha@example.com");
        String cid = server.addDoc(bid, "customer", json("name", "Arun Stores", "display_name", "Arun Stores", "mobile", "9800000001",
                "email", "arun@example.com", "gst_status", "0", "bstate", "TAMIL NADU", "bcountry", "INDIA", "same_address", "on", "status", "1", "added_by", me));
        String pid = server.addDoc(bid, "product", product("Floor Tile", "1", "18", "500", "90", ""));
        String today = LocalDate.now().toString();
        JsonObject est = json("inv_number", "EST-0001", "inv_date", today, "inv_due_date", today, "cust_id", cid, "cust_name", "Arun Stores",
                "cust_pos", "TAMIL NADU", "gst_type", "1", "reverse_charge", "0", "export_type", "0", "export_lut", "0", "special_supply", "0",
                "ecomm_status", "0", "ecomm_operator", "0", "total_taxable_amt", "500", "total_non_taxable_amt", "0", "total_cgst_amt", "45",
                "total_sgst_amt", "45", "total_igst_amt", "0", "total_cess_amt", "0", "total_adjust_amt", "0", "total_addvalue_amt", "10.5",
                "total_amt", "600.5", "sales_by", "0", "added_by", me);
        JsonArray items = new JsonArray();
        items.add(json("id", "1", "pid", pid, "item_name", "Floor Tile", "item_description", "Floor Tile", "item_type", "1", "quantity", "1",
                "rate", "500", "discount", "0", "taxable_amt", "500", "non_taxable_amt", "0", "cgst_amt", "45", "sgst_amt", "45", "igst_amt", "0",
                "cess_amt", "0", "cgst_rate", "9", "sgst_rate", "9", "igst_rate", "0", "gst_rate", "18", "item_total_amt", "590", "item_code", "", "item_scr", ""));
        est.add("items", items);
        JsonArray others = new JsonArray();
        others.add(json("id", "1", "charge_type", "Packing", "charge_value", "10.5", "status", "1"));
        est.add("others", others);
        server.addDoc(bid, "estimate", est);

        openFirstBusiness("usha@example.com", "Secret#35");
        NewEstimate form = Robolectric.buildActivity(NewEstimate.class, new Intent(RuntimeEnvironment.getApplication(), NewEstimate.class)
                .putExtra("est_num", "EST-0001").putExtra("custid", cid)).setup().get();
        waitFor(() -> Estimate_AddItems.MyArr.size() == 1 && Estimate_Select_Customer.cusname.getText().toString().equals("Arun Stores"));

        confirmSave(form, "Update estimate?");
        startedFor(form, ViewEstimate.class);
        JsonObject stored = server.docs(bid, "estimate").get(0);
        assertEquals("10.5", stored.get("total_addvalue_amt").getAsString());
        assertEquals("600.5", stored.get("total_amt").getAsString());
    }
}
