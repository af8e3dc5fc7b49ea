package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.CustomerDashboard;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.ManageEstimate;
import galnovel.indiafilings.com.ledgers.Activity.ManageItems;
import galnovel.indiafilings.com.ledgers.Activity.NewEstimate;
import galnovel.indiafilings.com.ledgers.Activity.ViewEstimate;
import galnovel.indiafilings.com.ledgers.Contacts.Activity.ManageContactsActivity;
import galnovel.indiafilings.com.ledgers.Contacts.Fragments.CustomersFragment;
import galnovel.indiafilings.com.ledgers.Customer.Activity.CustomersActivity;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.LedgerContactsFragment;
import galnovel.indiafilings.com.ledgers.Customer_Dashboard.Address_Dashboard;
import galnovel.indiafilings.com.ledgers.Customer_Dashboard.EstimateList;
import galnovel.indiafilings.com.ledgers.Customer_Dashboard.Invoice_List;
import galnovel.indiafilings.com.ledgers.Customer_Dashboard.RecentActivity;
import galnovel.indiafilings.com.ledgers.EstimateNew.Estimate_AddItems;
import galnovel.indiafilings.com.ledgers.EstimateNew.Estimate_Select_Customer;

/** Job C6: a customer's dashboard lists that customer's invoices, estimates and recent activity and adds an address. */
public class CustomerDashboardTest extends StandInTest {

    private static List<String> texts(RecyclerView rv, int id) {
        List<String> n = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(id);
            if (t != null) n.add(t.getText().toString());
        }
        return n;
    }

    private static RecyclerView list(CustomerDashboard d, Class<? extends Fragment> page) {
        return fragment(d, page).getView().findViewById(R.id.main_recycler);
    }

    @Test
    @Config(qualifiers = "h1600dp") // room for every row of the lists
    public void dashboardListsTheCustomersOwnDocumentsAndAddsAnAddress() {
        String gid = server.addUser("kala@example.com", "Secret#61", "Kala", "9000000061");
        String bid = server.addBusiness("kala@example.com", "Kala Stores", "AAKPK1061A", "", "TAMIL NADU");
        String uma = server.addDoc(bid, "customer", json("name", "Uma Traders", "mobile", "9876500061", "added_by", gid, "status", "1",
                "baddr1", "1 Main Road", "bcity", "Madurai", "bpincode", "625001", "bstate", "TAMIL NADU", "bcountry", "INDIA"));
        String vel = server.addDoc(bid, "customer", json("name", "Vel Mart", "mobile", "9876500062", "added_by", gid, "status", "1"));
        String today = LocalDate.now().toString();
        server.addDoc(bid, "invoice", json("inv_number", "INV-0001", "inv_date", today, "cust_id", uma, "cust_name", "Uma Traders", "total_amt", "100"));
        server.addDoc(bid, "invoice", json("inv_number", "INV-0002", "inv_date", today, "cust_id", vel, "cust_name", "Vel Mart", "total_amt", "200"));
        server.addDoc(bid, "invoice", json("inv_number", "INV-0003", "inv_date", today, "cust_id", uma, "cust_name", "Uma Traders", "total_amt", "300"));
        server.addDoc(bid, "estimate", json("inv_number", "EST-0001", "inv_date", today, "cust_id", vel, "cust_name", "Vel Mart", "total_amt", "50"));
        server.addDoc(bid, "product", product("Floor Tile", "1", "0", "70", "0", ""));
        MainActivity main = openFirstBusiness("kala@example.com", "Secret#61");

        // Uma's estimate is made in the estimate form, which sends added_on "0".
        ManageEstimate manage = Robolectric.buildActivity(ManageEstimate.class, openTile(main, "Estimates")).setup().get();
        shadowOf(manage).clickMenuItem(R.id.add);
        NewEstimate form = Robolectric.buildActivity(NewEstimate.class, nextStarted(manage)).setup().get();
        waitFor(() -> ((TextView) form.findViewById(R.id.inv_no)).getText().toString().equals("EST-0002"));
        Estimate_Select_Customer.btn.performClick();
        IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        CustomersActivity picker = Robolectric.buildActivity(CustomersActivity.class, asked.intent).setup().get();
        RecyclerView people = secondPageList(picker, LedgerContactsFragment.class);
        waitFor(() -> texts(people, R.id.snap_name).contains("Uma Traders"));
        people.getChildAt(texts(people, R.id.snap_name).indexOf("Uma Traders")).findViewById(R.id.lyt_parent).performClick();
        shadowOf(form).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> Estimate_Select_Customer.cusname.getText().toString().equals("Uma Traders"));
        Estimate_AddItems.imageView.performClick();
        pickFirst(form, ManageItems.class, R.id.lyt_parent, p -> p.findViewById(R.id.recyclerview));
        confirmSave(form, "Create estimate?");
        startedFor(form, ViewEstimate.class);

        GridView grid = main.findViewById(R.id.gridView1);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.gridOnClick2).performClick();
        ManageContactsActivity contacts = Robolectric.buildActivity(ManageContactsActivity.class, nextStarted(main)).setup().get();
        ((TabLayout) contacts.findViewById(R.id.tab)).getTabAt(1).select();
        RecyclerView customers = fragment(contacts, CustomersFragment.class).getView().findViewById(R.id.recyclerview);
        waitFor(() -> texts(customers, R.id.snap_name).equals(Arrays.asList("Vel Mart", "Uma Traders")));
        customers.getChildAt(1).findViewById(R.id.lyt_parent).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        sheet.findViewById(R.id.rl7).performClick();
        Intent open = nextStarted(contacts);
        assertEquals(CustomerDashboard.class.getName(), open.getComponent().getClassName());
        assertEquals(uma, open.getStringExtra("id"));
        CustomerDashboard dash = Robolectric.buildActivity(CustomerDashboard.class, open).setup().get();

        RecyclerView invoices = list(dash, Invoice_List.class), estimates = list(dash, EstimateList.class);
        waitFor(() -> texts(invoices, R.id.snap_status).size() == 2 && texts(estimates, R.id.snap_status).size() == 1);
        assertEquals(Arrays.asList("INV - INV-0003", "INV - INV-0001"), texts(invoices, R.id.snap_status));
        assertEquals(Arrays.asList("EST - EST-0002"), texts(estimates, R.id.snap_status));
        // Recent Activity dates the estimate by the day the server stored it.
        RecyclerView recent = list(dash, RecentActivity.class);
        waitFor(() -> texts(recent, R.id.busi_name).size() == 3);
        assertEquals("Estimate EST-0002 for Rs. 70", texts(recent, R.id.busi_name).get(0));
        assertEquals("Kala - " + today, texts(recent, R.id.busi_det).get(0));

        RecyclerView addresses = list(dash, Address_Dashboard.class);
        waitFor(() -> texts(addresses, R.id.tv_cusadd1).contains("1 Main Road"));
        fragment(dash, Address_Dashboard.class).getView().findViewById(R.id.add_item).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        fill(d, R.id.bill_addline1, "9 Lake View");
        fill(d, R.id.bill_addline2, "KK Nagar");
        fill(d, R.id.bill_city, "Trichy");
        fill(d, R.id.bill_pin, "620021");
        choose(d.findViewById(R.id.addtype), "Shipping");
        d.findViewById(R.id.btn_add).performClick();
        waitFor(() -> texts(addresses, R.id.tv_cusadd1).contains("9 Lake View"));
        JsonObject stored = server.docs(bid, "customer").get(0).getAsJsonArray("extra_address").get(0).getAsJsonObject();
        assertEquals(Arrays.asList("9 Lake View", "KK Nagar", "Trichy", "620021", "TAMIL NADU", "INDIA", "2"),
                Arrays.asList(stored.get("addr1").getAsString(), stored.get("addr2").getAsString(), stored.get("city").getAsString(),
                        stored.get("pincode").getAsString(), stored.get("state").getAsString(), stored.get("country").getAsString(),
                        stored.get("addr_type").getAsString()));
    }
}
