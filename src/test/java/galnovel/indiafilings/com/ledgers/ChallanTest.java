package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import galnovel.indiafilings.com.ledgers.Activity.ManageItems;
import galnovel.indiafilings.com.ledgers.Customer.Activity.CustomersActivity;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.LedgerContactsFragment;
import galnovel.indiafilings.com.ledgers.DeliveryNote.activity.CreateDeliveryChallan;
import galnovel.indiafilings.com.ledgers.DeliveryNote.activity.ManageDN;
import galnovel.indiafilings.com.ledgers.DeliveryNote.activity.ViewDeliveryChallan;
import galnovel.indiafilings.com.ledgers.DeliveryNote.fragments.ChallanSelectCustomer;
import galnovel.indiafilings.com.ledgers.DeliveryNote.fragments.ChallanSelectItem;

/** Job D8: create a delivery challan, find it in the challan list and open it. */
public class ChallanTest extends StandInTest {

    @Test
    public void challanFormSavesUnderTheServersNumberAndTheListOpensIt() {
        server.addUser("mala@example.com", "Secret#81", "Mala", "9000000081");
        String bid = server.addBusiness("mala@example.com", "Mala Traders", "AAMPM8001C", "33AAMPM8001C1Z2", "TAMIL NADU");
        String me = server.gid("mala@example.com");
        server.addDoc(bid, "dc", json("dc_number", "DC-0001", "dc_date", "2026-01-05", "cust_name", "Walk-in", "total_amt", "10", "added_by", me));
        String cid = server.addDoc(bid, "customer", json("name", "Ravi Agencies", "display_name", "Ravi Agencies", "mobile", "9800000081",
                "email", "ravi@example.com", "gst_status", "0", "bstate", "TAMIL NADU", "bcountry", "INDIA", "same_address", "on", "status", "1", "added_by", me));
        JsonObject pipe = json("goods_name", "PVC Pipe", "service_type", "1", "mode", "1", "gst_rate_apply", "18", "cess", "0", "status", "1");
        pipe.add("name", array("PVC Pipe"));
        pipe.add("price", array("500"));
        pipe.add("net_price", array("500"));
        pipe.add("tax", array("90"));
        pipe.add("non_tax", array("0"));
        pipe.add("code", array(""));
        server.addDoc(bid, "product", pipe);
        openFirstBusiness("mala@example.com", "Secret#81");

        // Nothing in the tree opens the form in create mode (no action); its list's FAB goes through the catalog.
        CreateDeliveryChallan form = Robolectric.buildActivity(CreateDeliveryChallan.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateDeliveryChallan.class)).setup().get();
        TextView number = form.findViewById(R.id.inv_no);
        waitFor(() -> number.getText().toString().equals("DC-0002"));

        ChallanSelectCustomer.btn.performClick();
        pickFirst(form, CustomersActivity.class, R.id.lyt_parent, p -> secondPageList(p, LedgerContactsFragment.class));
        waitFor(() -> ChallanSelectCustomer.cusname.getText().toString().equals("Ravi Agencies"));

        ChallanSelectItem.imageView.performClick();
        pickFirst(form, ManageItems.class, R.id.lyt_parent, p -> p.findViewById(R.id.recyclerview));
        assertEquals(1, ChallanSelectItem.MyArr.size());
        assertEquals("590.00", ((TextView) form.findViewById(R.id.total_amount)).getText().toString());

        confirmSave(form, "Create Delivery Challan?");
        Intent view = startedFor(form, ViewDeliveryChallan.class);
        assertEquals("DC-0002", view.getStringExtra("dcNumber"));
        JsonObject stored = server.docs(bid, "dc").get(1);
        assertEquals(view.getStringExtra("dcId"), stored.get("id").getAsString());
        assertEquals(cid, stored.get("cust_id").getAsString());
        assertEquals("590.00", stored.get("total_amt").getAsString());

        // The list, opened as FragmentDesigns' "Delivery Note" case opens it (no tile in use carries that name), shows the new challan first.
        ManageDN list = Robolectric.buildActivity(ManageDN.class, new Intent(RuntimeEnvironment.getApplication(), ManageDN.class)).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && rv.getChildCount() > 0);
        assertEquals("DC - DC-0002", ((TextView) rv.getChildAt(0).findViewById(R.id.snap_status)).getText().toString());
        rv.getChildAt(0).findViewById(R.id.lyt_parent).performClick();
        Intent open = startedFor(list, ViewDeliveryChallan.class);
        assertEquals("DC-0002", open.getStringExtra("dcNumber"));
        assertEquals(stored.get("id").getAsString(), open.getStringExtra("dcId"));

        ViewDeliveryChallan viewer = Robolectric.buildActivity(ViewDeliveryChallan.class, open).setup().get();
        WebView web = viewer.findViewById(R.id.webView1);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String bmaster = preferences("Business_Details").getString("bmaster", "");
        assertFalse(bmaster.isEmpty());
        assertEquals(server.url() + "/m/app/public/public-dc?bm_d=" + bmaster + "&invid_d=" + stored.get("id").getAsString(),
                shadowOf(web).getLastLoadedUrl());
    }
}
