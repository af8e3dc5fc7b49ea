package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import galnovel.indiafilings.com.ledgers.Activity.ManageItems;
import galnovel.indiafilings.com.ledgers.Catalog.Fragments.SalesGoodsFragment;
import galnovel.indiafilings.com.ledgers.Catalog.activity.ManageCatalog;
import galnovel.indiafilings.com.ledgers.Customer.Activity.CustomersActivity;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.LedgerContactsFragment;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.PhoneContactsFragment;
import galnovel.indiafilings.com.ledgers.DeliveryNote.activity.CreateDeliveryChallan;
import galnovel.indiafilings.com.ledgers.DeliveryNote.activity.ManageDN;
import galnovel.indiafilings.com.ledgers.DeliveryNote.activity.ViewDeliveryChallan;
import galnovel.indiafilings.com.ledgers.DeliveryNote.fragments.ChallanSelectCustomer;
import galnovel.indiafilings.com.ledgers.DeliveryNote.fragments.ChallanSelectItem;

/** Job D8: create a delivery challan (in its form, or from the catalog cart as job K3 does), find it in the challan list, open and edit it. */
public class ChallanTest extends StandInTest {

    @Test
    public void challanFormSavesUnderTheServersNumberAndTheListOpensIt() throws Exception {
        server.addUser("mala@example.com", "Secret#81", "Mala", "9000000081");
        String bid = server.addBusiness("mala@example.com", "Mala Traders", "AAMPM8001C", "33AAMPM8001C1Z2", "TAMIL NADU");
        String me = server.gid("mala@example.com");
        server.addDoc(bid, "dc", json("dc_number", "DC-0001", "dc_date", "2026-01-05", "cust_name", "Walk-in", "total_amt", "10", "added_by", me));
        String cid = server.addDoc(bid, "customer", json("name", "Ravi Agencies", "display_name", "Ravi Agencies", "mobile", "9800000081",
                "email", "ravi@example.com", "gst_status", "0", "bstate", "TAMIL NADU", "bcountry", "INDIA", "same_address", "on", "status", "1", "added_by", me));
        server.addDoc(bid, "product", product("PVC Pipe", "1", "18", "500", "90", ""));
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

        discountOnAZeroQuantityIsRefused(form);

        // An adjustment left at a lone "-" is no number: the challan is refused rather than sent with a total of 0.00.
        EditText adjust = form.findViewById(R.id.input_adjust);
        adjust.setText("-");
        form.findViewById(R.id.fab1).performClick();
        assertEquals("Provide value for adjustment", ShadowToast.getTextOfLatestToast());
        adjust.setText("0");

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

        ViewDeliveryChallan viewer = ViewDocumentTest.openViewer(ViewDeliveryChallan.class, open);
        WebView web = viewer.findViewById(R.id.webView1);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String bmaster = preferences("Business_Details").getString("bmaster", "");
        assertFalse(bmaster.isEmpty());
        assertEquals(server.url() + "/m/app/public/public-dc?bm_d=" + bmaster + "&invid_d=" + stored.get("id").getAsString(),
                ViewDocumentTest.loadedPage(viewer));
        // WhatsApp gets the challan's PDF as a URI it can open.
        assertTrue(ViewDocumentTest.sharedPdf(viewer).getLastPathSegment().endsWith(".pdf"));
    }

    @Test
    public void challanFromTheCartOpensInItsViewerAndItsEditSaves() {
        server.addUser("nila@example.com", "Secret#82", "Nila", "9000000082");
        String bid = server.addBusiness("nila@example.com", "Nila Pipes", "AANPN8002C", "33AANPN8002C1Z4", "TAMIL NADU");
        // A customer stored without tax settings, as the stand-in stores one that a document names as a new contact.
        String cid = server.addDoc(bid, "customer", json("name", "Kavi Builders", "display_name", "Kavi Builders", "mobile", "9800000082",
                "email", "kavi@example.com", "gst_status", "1", "gstin", "33AAKCK8002D1Z9", "bstate", "TAMIL NADU", "bcountry", "INDIA",
                "same_address", "on", "status", "1", "added_by", server.gid("nila@example.com")));
        server.addDoc(bid, "product", product("PVC Pipe", "1", "18", "500", "90", ""));
        server.addDoc(bid, "product", product("Elbow", "1", "18", "200", "36", ""));
        openFirstBusiness("nila@example.com", "Secret#82");

        // The challan list's add button goes to the catalog cart.
        ManageDN list = Robolectric.buildActivity(ManageDN.class, new Intent(RuntimeEnvironment.getApplication(), ManageDN.class)).setup().get();
        list.findViewById(R.id.fab_main).performClick();
        ManageCatalog catalog = CartTest.catalog(nextStarted(list));
        assertEquals("delivery note", catalog.getIntent().getAction());
        CartTest.add(catalog, SalesGoodsFragment.class, 0, 1);
        CartTest.add(catalog, SalesGoodsFragment.class, 1, 2);
        Dialog cart = CartTest.cart(catalog);
        assertEquals("Create Delivery Note", CartTest.text(cart, R.id.createEstimateBtn));
        CartTest.pickParty(catalog, cart, LedgerContactsFragment.class, "Kavi Builders");
        ((EditText) cart.findViewById(R.id.dispatch)).setText("Road");
        cart.findViewById(R.id.createEstimateBtn).performClick();
        assertEquals("Please enter vechicle no", ShadowToast.getTextOfLatestToast());
        ((EditText) cart.findViewById(R.id.vechicleno)).setText("TN 09 AB 1234");
        cart.findViewById(R.id.createEstimateBtn).performClick();

        Intent view = startedFor(catalog, ViewDeliveryChallan.class);
        JsonObject stored = server.docs(bid, "dc").get(0);
        assertEquals("DC-0001", stored.get("dc_number").getAsString());
        assertEquals("DC-0001", view.getStringExtra("dcNumber"));
        assertEquals(stored.get("id").getAsString(), view.getStringExtra("dcId"));
        assertEquals(cid, stored.get("cust_id").getAsString());
        assertEquals("TN 09 AB 1234", stored.get("veh_no").getAsString());
        assertEquals("1062.0", stored.get("total_amt").getAsString());
        assertEquals("590.0", stored.getAsJsonArray("items").get(0).getAsJsonObject().get("item_total_amt").getAsString());
        assertEquals("472.0", stored.getAsJsonArray("items").get(1).getAsJsonObject().get("item_total_amt").getAsString());

        // The viewer fetches the challan by its number and shows its page.
        ViewDeliveryChallan viewer = Robolectric.buildActivity(ViewDeliveryChallan.class, view).setup().get();
        WebView web = viewer.findViewById(R.id.webView1);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(server.url() + "/m/app/public/public-dc?bm_d=" + preferences("Business_Details").getString("bmaster", "") + "&invid_d="
                + stored.get("id").getAsString(), shadowOf(web).getLastLoadedUrl());

        // Its Edit opens the challan form filled from the stored challan, and saving updates that challan.
        shadowOf(viewer).clickMenuItem(R.id.actionEdit);
        CreateDeliveryChallan edit = Robolectric.buildActivity(CreateDeliveryChallan.class, startedFor(viewer, CreateDeliveryChallan.class)).setup().get();
        waitFor(() -> ChallanSelectItem.MyArr.size() == 2 && ChallanSelectCustomer.cusname.getText().toString().equals("Kavi Builders"));
        assertEquals("DC-0001", ((TextView) edit.findViewById(R.id.inv_no)).getText().toString());
        confirmSave(edit, "Update Delivery Challan?");
        Intent again = startedFor(edit, ViewDeliveryChallan.class);
        assertEquals("DC-0001", again.getStringExtra("dcNumber"));
        assertEquals(1, server.docs(bid, "dc").size());
        stored = server.docs(bid, "dc").get(0);
        assertEquals("edit-dc", stored.get("form_operation").getAsString());
        assertEquals("0", stored.get("reverse_charge").getAsString());
        assertEquals("TN 09 AB 1234", stored.get("veh_no").getAsString());
        assertEquals("1062.00", stored.get("total_amt").getAsString());
    }

    @Test
    public void plusOnALineWithAFractionalQuantityAndANonTaxablePartSavesItsTotal() {
        server.addUser("tara@example.com", "Secret#83", "Tara", "9000000083");
        String bid = server.addBusiness("tara@example.com", "Tara Tiles", "AATPT8003C", "33AATPT8003C1Z6", "TAMIL NADU");
        server.addDoc(bid, "customer", json("name", "Ravi Agencies", "display_name", "Ravi Agencies", "mobile", "9800000083",
                "email", "ravi@example.com", "gst_status", "0", "bstate", "TAMIL NADU", "bcountry", "INDIA", "same_address", "on", "status", "1",
                "added_by", server.gid("tara@example.com")));
        // Sold at 500 a unit: 400 taxable at 18% and 100 outside GST.
        JsonObject tile = product("Floor Tile", "1", "18", "400", "72", "");
        tile.add("non_tax", array("100"));
        server.addDoc(bid, "product", tile);
        openFirstBusiness("tara@example.com", "Secret#83");

        CreateDeliveryChallan form = Robolectric.buildActivity(CreateDeliveryChallan.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateDeliveryChallan.class)).setup().get();
        TextView number = form.findViewById(R.id.inv_no);
        waitFor(() -> number.getText().toString().equals("DC-0001"));
        ChallanSelectCustomer.btn.performClick();
        pickFirst(form, CustomersActivity.class, R.id.lyt_parent, p -> secondPageList(p, LedgerContactsFragment.class));
        waitFor(() -> ChallanSelectCustomer.cusname.getText().toString().equals("Ravi Agencies"));
        ChallanSelectItem.imageView.performClick();
        pickFirst(form, ManageItems.class, R.id.lyt_parent, p -> p.findViewById(R.id.recyclerview));

        // The line is opened and given 1.5 units, then its plus adds one.
        RecyclerView lines = form.findViewById(R.id.rv23);
        rowAt(lines, 0).findViewById(R.id.lyt_parent).performClick();
        Dialog line = ShadowDialog.getLatestDialog();
        fill(line, R.id.add_quantity, "1.5");
        line.findViewById(R.id.btn_add).performClick();
        rowAt(lines, 0).findViewById(R.id.recycler_add1).performClick();
        assertEquals("2.5", ((TextView) rowAt(lines, 0).findViewById(R.id.recycler_quantity1)).getText().toString());

        // 2.5 units: 250 outside GST, 1000 taxable, CGST and SGST 90 each.
        confirmSave(form, "Create Delivery Challan?");
        startedFor(form, ViewDeliveryChallan.class);
        JsonObject item = server.docs(bid, "dc").get(0).getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("2.5", item.get("quantity").getAsString());
        assertEquals("1430", item.get("item_total_amt").getAsString());
    }

    @Test
    public void updatingAPhoneContactPickedAfterASavedCustomerLeavesThatCustomerAsItWas() {
        server.addUser("uma@example.com", "Secret#84", "Uma", "9000000084");
        String bid = server.addBusiness("uma@example.com", "Uma Pipes", "AAUPU8004C", "33AAUPU8004C1Z8", "TAMIL NADU");
        server.addDoc(bid, "customer", json("name", "Ravi Agencies", "display_name", "Ravi Agencies", "mobile", "9800000084",
                "email", "", "gst_status", "0", "bstate", "TAMIL NADU", "bcountry", "INDIA", "same_address", "on", "status", "1",
                "added_by", server.gid("uma@example.com")));
        addPhoneContact("Lakshmi Stores", "9840011111");
        openFirstBusiness("uma@example.com", "Secret#84");

        CreateDeliveryChallan form = Robolectric.buildActivity(CreateDeliveryChallan.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateDeliveryChallan.class)).setup().get();
        ChallanSelectCustomer.btn.performClick();
        pickFirst(form, CustomersActivity.class, R.id.lyt_parent, p -> secondPageList(p, LedgerContactsFragment.class));
        waitFor(() -> ChallanSelectCustomer.cusname.getText().toString().equals("Ravi Agencies"));

        // The saved customer is swapped for a phone contact, whose profile is then updated.
        ChallanSelectCustomer.btn.performClick();
        IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        CustomersActivity picker = Robolectric.buildActivity(CustomersActivity.class, asked.intent).setup().get();
        RecyclerView phone = fragment(picker, PhoneContactsFragment.class).getView().findViewById(R.id.recyclerview);
        waitForNames(phone, "Lakshmi Stores");
        rowAt(phone, 0).findViewById(R.id.lyt_parent).performClick();
        shadowOf(form).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Lakshmi Stores", ChallanSelectCustomer.cusname.getText().toString());
        fragment(form, ChallanSelectCustomer.class).getView().findViewById(R.id.prof_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_add).performClick();

        // The request ends in a new customer or in a change of the saved one.
        waitFor(() -> server.docs(bid, "customer").size() == 2 || !server.docs(bid, "customer").get(0).get("name").getAsString().equals("Ravi Agencies"));
        assertEquals("Ravi Agencies", server.docs(bid, "customer").get(0).get("name").getAsString());
        assertEquals("9800000084", server.docs(bid, "customer").get(0).get("mobile").getAsString());
        assertEquals("Lakshmi Stores", server.docs(bid, "customer").get(1).get("name").getAsString());
    }
}
