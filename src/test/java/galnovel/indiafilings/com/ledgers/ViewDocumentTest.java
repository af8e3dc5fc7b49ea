package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import galnovel.indiafilings.com.ledgers.Activity.AddInvoice;
import galnovel.indiafilings.com.ledgers.Activity.CustomerDashboard;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.Manage_Invoice;
import galnovel.indiafilings.com.ledgers.Activity.ViewEstimate;
import galnovel.indiafilings.com.ledgers.Activity.ViewInvoice;
import galnovel.indiafilings.com.ledgers.BillOfSupply.Activity.ManageBillSupply;
import galnovel.indiafilings.com.ledgers.Contacts.Activity.ManageContactsActivity;
import galnovel.indiafilings.com.ledgers.Contacts.Activity.ViewContacts;
import galnovel.indiafilings.com.ledgers.Contacts.Fragments.CustomersFragment;
import galnovel.indiafilings.com.ledgers.Customer_Dashboard.EstimateList;
import galnovel.indiafilings.com.ledgers.Invoice_new.ManageOverdue;
import galnovel.indiafilings.com.ledgers.bean.invoice_det;

/** Jobs D4 (view, send, share and print an invoice or a bill of supply) and D6 (an estimate, also in ViewContacts). */
public class ViewDocumentTest extends StandInTest {

    /** A sales document as its form stores it: 2 x Floor Tile at 250 with 18% GST (CGST and SGST 45 each), 590 in all. */
    static JsonObject doc(String number, String cid, String customer, String mobile, String by) {
        String today = LocalDate.now().toString();
        JsonObject d = json("inv_number", number, "inv_date", today, "inv_due_date", today, "cust_id", cid, "cust_name", customer,
                "mobile", mobile, "gst_type", "1", "total_taxable_amt", "500", "total_non_taxable_amt", "0", "total_cgst_amt", "45",
                "total_sgst_amt", "45", "total_igst_amt", "0", "total_cess_amt", "0", "total_adjust_amt", "0", "total_addvalue_amt", "0", "total_amt", "590",
                "reverse_charge", "0", "export_type", "0", "export_lut", "0", "special_supply", "0", "ecomm_status", "0", "ecomm_operator", "",
                "sales_by", "", "status", "1", "added_by", by);
        JsonArray items = new JsonArray();
        items.add(json("item_name", "Floor Tile", "quantity", "2", "rate", "250", "taxable_amt", "500", "non_taxable_amt", "0",
                "cgst_amt", "45", "sgst_amt", "45", "igst_amt", "0", "cess_amt", "0", "item_total_amt", "590"));
        d.add("items", items);
        return d;
    }

    /** The stored customer the documents are made out to. */
    static String customer(String bid, String by) {
        return server.addDoc(bid, "customer", json("name", "Arun Stores", "mobile", "9800000001", "email", "arun@example.com", "status", "1", "added_by", by,
                "bstate", "TAMIL NADU", "bcountry", "INDIA", "same_address", "on"));
    }

    /** Taps the first row of a list screen and returns the intent it started. */
    static Intent tapFirstRow(Activity list) {
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        waitFor(() -> rv.getChildCount() > 0 && rv.getChildAt(0).findViewById(R.id.lyt_parent) != null);
        rv.getChildAt(0).findViewById(R.id.lyt_parent).performClick();
        return nextStarted(list);
    }

    /** Opens a viewer whose WebView reports each page it is given as loaded (no page engine runs here). */
    static <T extends Activity> T openViewer(Class<T> viewer, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(viewer, intent).create();
        shadowOf((WebView) c.get().findViewById(R.id.webView1)).performSuccessfulPageLoadClientCallbacks();
        return c.start().postCreate(null).resume().visible().get();
    }

    /** The page URL the viewer's WebView was given, once it has loaded and the viewer waits for nothing more. */
    static String loadedPage(Activity viewer) {
        WebView web = viewer.findViewById(R.id.webView1);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null && viewer.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The next intent started with the action, past others (permission requests of earlier screens). */
    static Intent started(Activity a, String action) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null && action.equals(next[0].getAction()));
        return next[0];
    }

    /** The page as the stand-in serves it at the URL. */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void bottom(Activity viewer, int item) {
        ((BottomNavigationView) viewer.findViewById(R.id.fab_bottom)).setSelectedItemId(item);
    }

    /** Taps SMS, types the number in the dialog and taps OK. */
    static void sms(Activity viewer, String phone) {
        bottom(viewer, R.id.mess);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Enter mobile", ((TextView) d.findViewById(R.id.title)).getText().toString());
        fill(d, R.id.input_edit, phone);
        d.findViewById(R.id.input_ok).performClick();
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps WhatsApp, grants storage as the user would, and returns the URI of the shared PDF, which the app's file provider serves. */
    static Uri sharedPdf(Activity viewer) throws Exception {
        // FileProvider keeps the folders of its paths for the life of the process, but each test here has its own storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        bottom(viewer, R.id.whats);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent share = started(viewer, Intent.ACTION_SEND);
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("application/pdf", share.getType());
        Uri pdf = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", pdf.getScheme());
        assertEquals(viewer.getPackageName() + ".provider", pdf.getAuthority());
        try (InputStream in = viewer.getContentResolver().openInputStream(pdf)) {
            assertEquals("%PDF", new String(in.readNBytes(4), StandardCharsets.ISO_8859_1));
        }
        return pdf;
    }

    @Test
    public void invoiceFromTheListShowsItsPageSendsBySmsSharesItsPdfAndHasNoPrinter() throws Exception {
        String me = server.addUser("nila@example.com", "Secret#71", "Nila", "9000000071");
        String bid = server.addBusiness("nila@example.com", "Nila Tiles", "AANPN7001A", "", "TAMIL NADU");
        String id = server.addDoc(bid, "invoice", doc("INV-0001", customer(bid, me), "Arun Stores", "9800000001", me));

        MainActivity main = openFirstBusiness("nila@example.com", "Secret#71");
        Manage_Invoice list = Robolectric.buildActivity(Manage_Invoice.class, openTile(main, "Invoices")).setup().get();
        Intent open = tapFirstRow(list);
        assertEquals(ViewInvoice.class.getName(), open.getComponent().getClassName());
        ViewInvoice view = openViewer(ViewInvoice.class, open);
        assertEquals("View Invoice", view.getSupportActionBar().getTitle().toString());

        String url = loadedPage(view);
        assertTrue(url, url.startsWith(server.url() + "/m/app/public/public-document?") && url.contains("doc_d=" + id) && url.contains("type=invoice"));
        String page = fetch(url);
        for (String s : new String[]{"Nila Tiles", "Invoice INV-0001", "Bill to: Arun Stores", "<td>Floor Tile</td><td>2</td><td>250</td><td>590</td>",
                "CGST: Rs. 45.00", "Total: Rs. 590.00", "Balance due: Rs. 590.00"})
            assertTrue(s, page.contains(s));

        // SMS: an empty number is refused by the form, a malformed one by the server; a good one is sent with the page's link.
        int before = server.smsSent().size();
        sms(view, "");
        assertEquals("Enter the mobile number", ShadowToast.getTextOfLatestToast());
        sms(view, "98000-0001");
        waitForToast("Enter a valid 10 digit mobile number");
        assertEquals(before, server.smsSent().size());
        sms(view, "+91 98000 00001");
        waitForToast("Invoice INV-0001 sent to 9800000001");
        List<JsonObject> sent = server.smsSent();
        assertEquals(before + 1, sent.size());
        assertEquals("9800000001", sent.get(before).get("mobile").getAsString());
        assertEquals("Nila Tiles: Invoice INV-0001 for Rs. 590.00. View it at " + url, sent.get(before).get("message").getAsString());

        assertEquals("invoice.pdf", sharedPdf(view).getLastPathSegment());

        // The POS printer is not connected on this device: no print action is offered.
        assertFalse(((Toolbar) view.findViewById(R.id.toolbar)).getMenu().findItem(R.id.actionPrint).isVisible());
    }

    @Test
    public void billOfSupplyFromTheBillListShowsItsPageAndLoadsItsPrintData() throws Exception {
        String me = server.addUser("ola@example.com", "Secret#72", "Ola", "9000000072");
        String bid = server.addBusiness("ola@example.com", "Ola Grains", "AAOPO7002B", "", "TAMIL NADU");
        server.addDoc(bid, "invoice", doc("INV-0001", customer(bid, me), "Arun Stores", "9800000001", me));
        String id = server.addDoc(bid, "bill", doc("BOS-0001", server.docs(bid, "customer").get(0).get("id").getAsString(), "Arun Stores", "9800000001", me));

        MainActivity main = openFirstBusiness("ola@example.com", "Secret#72");
        Intent open = tapFirstRow(Robolectric.buildActivity(ManageBillSupply.class, openTile(main, "Bills")).setup().get());
        assertEquals("bill", open.getStringExtra("type"));
        ViewInvoice view = openViewer(ViewInvoice.class, open);
        assertEquals("View Bill of Supply", view.getSupportActionBar().getTitle().toString());
        String url = loadedPage(view);
        assertTrue(url, url.contains("doc_d=" + id) && url.contains("type=bill"));
        assertTrue(fetch(url).contains("<h2>Bill of Supply BOS-0001</h2>"));

        // The viewer fetches the bill for printing through get-invoice-api, and keeps the bill (not the invoice).
        Field kept = ViewInvoice.class.getDeclaredField("invoices"); // the print data, read only by the printer path
        kept.setAccessible(true);
        waitFor(() -> {
            try {
                return !((List<?>) kept.get(null)).isEmpty();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        invoice_det.inv_data.invoice printed = (invoice_det.inv_data.invoice) ((List<?>) kept.get(null)).get(0);
        assertEquals("BOS-0001", printed.getInv_number());
        assertEquals("Floor Tile", printed.getItems().get(0).getItem_name());
    }

    @Test
    public void overdueInvoiceOpensInTheInvoiceEditForm() {
        String me = server.addUser("pari@example.com", "Secret#73", "Pari", "9000000073");
        String bid = server.addBusiness("pari@example.com", "Pari Paints", "AAPPP7003C", "", "TAMIL NADU");
        JsonObject late = doc("INV-0007", customer(bid, me), "Arun Stores", "9800000001", me);
        late.addProperty("inv_due_date", LocalDate.now().minusDays(10).toString());
        late.addProperty("paid_amt", "100");
        server.addDoc(bid, "invoice", late);
        server.addDoc(bid, "invoice", doc("INV-0008", late.get("cust_id").getAsString(), "Arun Stores", "9800000001", me));

        openFirstBusiness("pari@example.com", "Secret#73");
        // Nothing in the program starts the overdue list: it is run from the Intent it takes.
        ManageOverdue overdue = Robolectric.buildActivity(ManageOverdue.class, new Intent(RuntimeEnvironment.getApplication(), ManageOverdue.class)).setup().get();
        RecyclerView rv = overdue.findViewById(R.id.recyclerview);
        waitFor(() -> rv.getChildCount() > 0 && rv.getChildAt(0).findViewById(R.id.lyt_parent) != null);
        assertEquals(1, rv.getAdapter().getItemCount());
        rv.getChildAt(0).findViewById(R.id.lyt_parent).performLongClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Edit invoice?", ((TextView) ask.findViewById(R.id.alertmessage)).getText().toString());
        ask.findViewById(R.id.crane_ok).performClick();
        Intent edit = nextStarted(overdue);
        assertEquals(AddInvoice.class.getName(), edit.getComponent().getClassName());
        assertEquals("invoice", edit.getStringExtra("create"));

        AddInvoice form = Robolectric.buildActivity(AddInvoice.class, edit).setup().get();
        assertEquals("Edit Invoice", ((TextView) form.findViewById(R.id.title)).getText().toString());
        TextView number = form.findViewById(R.id.inv_no);
        waitFor(() -> number.getText().toString().equals("INV-0007"));
    }

    @Test
    public void estimateFromTheCustomersDashboardShowsItsPageSendsBySmsAndSharesItsPdf() throws Exception {
        String me = server.addUser("ravi7@example.com", "Secret#74", "Ravi", "9000000074");
        String bid = server.addBusiness("ravi7@example.com", "Ravi Tiles", "AARPR7004D", "", "TAMIL NADU");
        String cid = customer(bid, me);
        String id = server.addDoc(bid, "estimate", doc("EST-0001", cid, "Arun Stores", "9800000001", me));

        // Contacts tile -> Customers -> the customer -> Dashboard -> its estimates.
        MainActivity main = openFirstBusiness("ravi7@example.com", "Secret#74");
        GridView grid = main.findViewById(R.id.gridView1);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.gridOnClick2).performClick();
        ManageContactsActivity contacts = Robolectric.buildActivity(ManageContactsActivity.class, nextStarted(main)).setup().get();
        ((TabLayout) contacts.findViewById(R.id.tab)).getTabAt(1).select();
        RecyclerView customers = fragment(contacts, CustomersFragment.class).getView().findViewById(R.id.recyclerview);
        waitFor(() -> customers.getChildCount() > 0 && customers.getChildAt(0).findViewById(R.id.lyt_parent) != null);
        customers.getChildAt(0).findViewById(R.id.lyt_parent).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl7).performClick();
        CustomerDashboard dash = Robolectric.buildActivity(CustomerDashboard.class, nextStarted(contacts)).setup().get();
        RecyclerView estimates = fragment(dash, EstimateList.class).getView().findViewById(R.id.main_recycler);
        waitFor(() -> estimates.getChildCount() > 0 && estimates.getChildAt(0).findViewById(R.id.lyt_parent) != null);
        estimates.getChildAt(0).findViewById(R.id.lyt_parent).performClick();
        Intent open = nextStarted(dash);
        assertEquals(ViewEstimate.class.getName(), open.getComponent().getClassName());
        ViewEstimate view = openViewer(ViewEstimate.class, open);
        String url = loadedPage(view);
        assertTrue(url, url.contains("doc_d=" + id) && url.contains("type=estimate"));
        assertTrue(fetch(url).contains("<h2>Estimate EST-0001</h2>"));

        sms(view, "9800000001");
        waitForToast("Estimate EST-0001 sent to 9800000001");
        List<JsonObject> sent = server.smsSent();
        assertTrue(sent.get(sent.size() - 1).get("message").getAsString().endsWith(url));
        assertTrue(sharedPdf(view).getLastPathSegment().endsWith(".pdf"));
        assertFalse(((Toolbar) view.findViewById(R.id.toolbar)).getMenu().findItem(R.id.actionPrint).isVisible());
    }

    @Test
    public void viewContactsShowsTheEstimateAndOpensWhatsAppWithItsLink() throws Exception {
        String me = server.addUser("sami@example.com", "Secret#75", "Sami", "9000000075");
        String bid = server.addBusiness("sami@example.com", "Sami Stones", "AASPS7005E", "", "TAMIL NADU");
        String cid = customer(bid, me);
        String id = server.addDoc(bid, "estimate", doc("EST-0001", cid, "Arun Stores", "9800000001", me));
        // WhatsApp is installed on this device.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.whatsapp";
        pm.installPackage(pkg);
        pm.addActivityIfNotPresent(whatsapp);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        pm.addIntentFilterForActivity(whatsapp, links);

        openFirstBusiness("sami@example.com", "Secret#75");
        // Nothing in the program starts ViewContacts: it is run from the Intent it takes.
        ViewContacts view = openViewer(ViewContacts.class, new Intent(RuntimeEnvironment.getApplication(), ViewContacts.class)
                .putExtra("id", id).putExtra("number", "EST-0001").putExtra("type", "estimate").putExtra("cusid", cid).putExtra("mobile", "9800000001"));
        String url = loadedPage(view);
        assertTrue(url, url.contains("doc_d=" + id) && url.contains("type=estimate"));

        bottom(view, R.id.whats);
        Intent chat = started(view, Intent.ACTION_VIEW);
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals("919800000001", chat.getData().getQueryParameter("phone"));
        assertEquals("Sami Stones: Estimate EST-0001 for Rs. 590.00. View it at " + url, chat.getData().getQueryParameter("text"));
    }
}
