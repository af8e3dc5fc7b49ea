package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import galnovel.indiafilings.com.ledgers.Activity.AddInvoice;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Catalog.Fragments.PurchaseGoodsFragment;
import galnovel.indiafilings.com.ledgers.Catalog.activity.ManageCatalog;
import galnovel.indiafilings.com.ledgers.Customer.Activity.CustomersActivity;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.LedgerSupplier;
import galnovel.indiafilings.com.ledgers.Invoice_new.Invoice_AddItems;
import galnovel.indiafilings.com.ledgers.Invoice_new.Invoice_Select_Customer;
import galnovel.indiafilings.com.ledgers.PurchaseInvoice.Activity.ViewPurchaseInvoiceActivity;
import galnovel.indiafilings.com.ledgers.PurchaseInvoice.ManagePurchaseInvoice;

/** Job P1 (purchase invoices: create one in the form, find it in the list, open its page). */
public class PurchaseTest extends StandInTest {

    @Test
    public void purchaseInvoiceFormStoresTheBillTheListShowsItAndItsPageOpens() {
        server.addUser("kiran@example.com", "Secret#51", "Kiran", "9000000051");
        String bid = server.addBusiness("kiran@example.com", "Kiran Hardware", "AAKPK5001C", "33AAKPK5001C1Z2", "TAMIL NADU");
        String me = server.gid("kiran@example.com");
        String sid = server.addDoc(bid, "supplier", json("name", "Deepa Steel", "display_name", "Deepa Steel", "mobile", "9876500003",
                "email", "deepa@example.com", "gst_status", "0", "bstate", "TAMIL NADU", "bcountry", "INDIA", "same_address", "on", "status", "1", "added_by", me));
        String pid = server.addDoc(bid, "product", product("Steel Rod", "2", "18", "500", "90", ""));

        MainActivity main = openFirstBusiness("kiran@example.com", "Secret#51");
        Intent open = openTile(main, "Purchases");
        assertEquals("Purchase Invoice", open.getAction());
        ManagePurchaseInvoice manage = Robolectric.buildActivity(ManagePurchaseInvoice.class, open).setup().get();
        TextView info = manage.findViewById(R.id.tv_info);
        waitFor(() -> info.getText().toString().equals("No purchase invoice found."));
        manage.findViewById(R.id.fab_main).performClick();
        AddInvoice form = Robolectric.buildActivity(AddInvoice.class, nextStarted(manage)).setup().get();
        assertEquals("Create Purchase Invoice", ((TextView) form.findViewById(R.id.title)).getText().toString());

        Invoice_Select_Customer.btn.performClick();
        pickFirst(form, CustomersActivity.class, R.id.lyt_parent, p -> secondPageList(p, LedgerSupplier.class));
        waitFor(() -> Invoice_Select_Customer.cusname.getText().toString().equals("Deepa Steel"));
        Invoice_AddItems.imageView.performClick();
        // Purchase items are picked from the catalog's purchase goods tab.
        pickFirst(form, ManageCatalog.class, R.id.itemLay, p -> ((ManageCatalog) p).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PurchaseGoodsFragment).findFirst().get().getView().findViewById(R.id.recyclerview));
        assertEquals(1, Invoice_AddItems.MyArr.size());
        assertEquals("590", ((TextView) form.findViewById(R.id.total_amount)).getText().toString());

        // The supplier's bill number is typed in the number sheet.
        form.findViewById(R.id.numberLay).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.vechicleno)).setText("DS/118");
        sheet.findViewById(R.id.createEstimateBtn).performClick();
        assertEquals("DS/118", ((TextView) form.findViewById(R.id.inv_no)).getText().toString());

        confirmSave(form, "Create Purchase Invoice");
        Intent[] view = new Intent[1];
        waitFor(() -> (view[0] = shadowOf(form).getNextStartedActivity()) != null && view[0].getComponent() != null
                && view[0].getComponent().getClassName().equals(ViewPurchaseInvoiceActivity.class.getName()));

        assertEquals(1, server.docs(bid, "pinvoice").size());
        JsonObject stored = server.docs(bid, "pinvoice").get(0);
        String id = stored.get("id").getAsString();
        assertEquals(id, view[0].getStringExtra("id"));
        assertEquals(sid, view[0].getStringExtra("custId"));
        assertEquals("DS/118", stored.get("pinv_number").getAsString());
        assertEquals(sid, stored.get("supplier_id").getAsString());
        assertEquals("Deepa Steel", stored.get("supplier_name").getAsString());
        assertEquals("590", stored.get("total_amt").getAsString());
        JsonObject item = stored.getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals(pid, item.get("pid").getAsString());
        assertEquals("Steel Rod", item.get("item_name").getAsString());

        // The purchase list holds it; its row opens the server-rendered purchase invoice page.
        ManagePurchaseInvoice list = Robolectric.buildActivity(ManagePurchaseInvoice.class, openTile(main, "Purchases")).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        waitFor(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.snap_status) != null);
        View row = rows.getChildAt(0);
        assertEquals("Deepa Steel", ((TextView) row.findViewById(R.id.snap_name)).getText().toString());
        assertEquals("PINV - DS/118", ((TextView) row.findViewById(R.id.snap_status)).getText().toString());
        assertEquals("Rs.590", ((TextView) row.findViewById(R.id.snap_amt)).getText().toString());
        assertEquals("Not Paid", ((TextView) row.findViewById(R.id.status)).getText().toString());
        row.findViewById(R.id.lyt_parent).performClick();
        Intent opened = nextStarted(list);
        assertEquals(ViewPurchaseInvoiceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getStringExtra("id"));
        assertEquals(sid, opened.getStringExtra("custId"));

        // Payables' "Un Paid" tab lists it as not paid too.
        ManagePurchaseInvoice payables = Robolectric.buildActivity(ManagePurchaseInvoice.class, openTile(main, "Payables")).setup().get();
        RecyclerView due = payables.findViewById(R.id.recyclerview);
        waitFor(() -> due.getChildCount() > 0 && due.getChildAt(0).findViewById(R.id.status) != null);
        assertEquals("PINV - DS/118", ((TextView) due.getChildAt(0).findViewById(R.id.snap_status)).getText().toString());
        assertEquals("Not Paid", ((TextView) due.getChildAt(0).findViewById(R.id.status)).getText().toString());

        ViewPurchaseInvoiceActivity page = Robolectric.buildActivity(ViewPurchaseInvoiceActivity.class, opened).setup().get();
        WebView web = page.findViewById(R.id.webView1);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String bmaster = preferences("Business_Details").getString("bmaster", "");
        assertFalse(bmaster.isEmpty());
        assertEquals(server.url() + "/m/app/public/public-purchase-invoice?bm_d=" + bmaster + "&invid_d=" + id, shadowOf(web).getLastLoadedUrl());
    }
}
