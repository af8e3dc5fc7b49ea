package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.ManageEstimate;
import galnovel.indiafilings.com.ledgers.Activity.Manage_Invoice;
import galnovel.indiafilings.com.ledgers.Activity.NewEstimate;
import galnovel.indiafilings.com.ledgers.Activity.ViewEstimate;
import galnovel.indiafilings.com.ledgers.Activity.ViewInvoice;
import galnovel.indiafilings.com.ledgers.BillOfSupply.Activity.ManageBillSupply;
import galnovel.indiafilings.com.ledgers.Catalog.Fragments.PurchaseGoodsFragment;
import galnovel.indiafilings.com.ledgers.Catalog.Fragments.SalesGoodsFragment;
import galnovel.indiafilings.com.ledgers.Catalog.activity.CreateGoodsServiceActivity;
import galnovel.indiafilings.com.ledgers.Catalog.activity.ManageCatalog;
import galnovel.indiafilings.com.ledgers.Customer.Activity.CustomersActivity;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.LedgerContactsFragment;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.LedgerSupplier;
import galnovel.indiafilings.com.ledgers.EstimateNew.BarcodeScan;
import galnovel.indiafilings.com.ledgers.EstimateNew.Estimate_AddItems;
import galnovel.indiafilings.com.ledgers.EstimateNew.Estimate_Select_Customer;
import galnovel.indiafilings.com.ledgers.PurchaseInvoice.Activity.ViewPurchaseInvoiceActivity;
import galnovel.indiafilings.com.ledgers.PurchaseInvoice.ManagePurchaseInvoice;
import galnovel.indiafilings.com.ledgers.barcode1.ZBarCodeScanner;
import me.dm7.barcodescanner.zbar.Result;

/** Jobs K3 (sell from the cart), K4 (buy from the cart) and K5 (add items by barcode scan); the delivery note is in ChallanTest. */
public class CartTest extends StandInTest {

    /** A customer or supplier of the business as its owner (email) saved it. */
    static String party(String bid, String owner, String kind, String name, String mobile, String state) {
        return server.addDoc(bid, kind, json("name", name, "display_name", name, "mobile", mobile, "email", "", "gst_status", "0",
                "reverse_charge", "0", "bstate", state, "bcountry", "INDIA", "same_address", "on", "status", "1", "added_by", server.gid(owner)));
    }

    /** Opens the catalog with the intent a list's add button or a tile started. */
    static ManageCatalog catalog(Intent started) {
        assertEquals(ManageCatalog.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ManageCatalog.class, started).setup().get();
    }

    /** Taps + on the row of the catalog tab the given number of times. */
    static void add(ManageCatalog catalog, Class<? extends Fragment> tab, int row, int times) {
        RecyclerView rv = fragment(catalog, tab).getView().findViewById(R.id.recyclerview);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > row);
        for (int i = 0; i < times; i++) rowAt(rv, row).findViewById(R.id.recycler_add1).performClick();
    }

    /** Taps the cart icon and returns the cart sheet it shows. */
    static Dialog cart(ManageCatalog catalog) {
        catalog.findViewById(R.id.addCartLay).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /** Picks the first row of the customer (or supplier) list the cart's select button opens and waits until the cart shows it. */
    static void pickParty(ManageCatalog catalog, Dialog cart, Class<? extends Fragment> page, String name) {
        cart.findViewById(R.id.selectCustomer).performClick();
        pickFirst(catalog, CustomersActivity.class, R.id.lyt_parent, p -> secondPageList(p, page));
        waitFor(() -> text(cart, R.id.inv_cust_name).equals(name) && cart.findViewById(R.id.selectCustomer).getVisibility() == View.GONE);
    }

    static String text(Dialog d, int id) { return ((TextView) d.findViewById(id)).getText().toString(); }

    static JsonObject line(JsonObject doc, int i) { return doc.getAsJsonArray("items").get(i).getAsJsonObject(); }

    @Test
    public void invoiceFromTheCartKeepsEachLinesTotalAndOpensInTheViewer() {
        server.addUser("arul@example.com", "Secret#91", "Arul", "9000000091");
        String bid = server.addBusiness("arul@example.com", "Arul Stores", "AAAPA9001C", "33AAAPA9001C1Z5", "TAMIL NADU");
        String cid = party(bid, "arul@example.com", "customer", "Meena Mart", "9800000091", "KERALA");
        String rice = server.addDoc(bid, "product", product("Basmati Rice", "1", "5", "100", "5", ""));
        String oil = server.addDoc(bid, "product", product("Sunflower Oil", "1", "18", "200", "36", ""));

        Manage_Invoice list = Robolectric.buildActivity(Manage_Invoice.class, openTile(openFirstBusiness("arul@example.com", "Secret#91"), "Invoices")).setup().get();
        list.findViewById(R.id.fab_main).performClick();
        ManageCatalog catalog = catalog(nextStarted(list));
        assertEquals("invoice", catalog.getIntent().getAction());
        // An empty cart does not open.
        catalog.findViewById(R.id.addCartLay).performClick();
        assertEquals("Atleast select 1 Item", ShadowToast.getTextOfLatestToast());

        add(catalog, SalesGoodsFragment.class, 0, 2);
        add(catalog, SalesGoodsFragment.class, 1, 1);
        assertEquals("3", ((TextView) catalog.findViewById(R.id.badgeTv)).getText().toString());
        Dialog cart = cart(catalog);
        // The invoice cart offers its own button, with its word, and not the estimate's.
        assertTrue(cart.findViewById(R.id.btn_add).isShown());
        assertEquals("Create Invoice", text(cart, R.id.btn_add));
        assertFalse(cart.findViewById(R.id.createEstimateBtn).isShown());
        assertEquals("400", text(cart, R.id.totalTv));
        assertEquals("46", text(cart, R.id.totalTax));
        // A customer in another state: the GST goes to IGST.
        pickParty(catalog, cart, LedgerContactsFragment.class, "Meena Mart");
        cart.findViewById(R.id.btn_add).performClick();

        Intent view = startedFor(catalog, ViewInvoice.class);
        JsonObject stored = server.docs(bid, "invoice").get(0);
        assertEquals("INV-0001", stored.get("inv_number").getAsString());
        assertEquals("INV-0001", view.getStringExtra("inv_num"));
        assertEquals(stored.get("id").getAsString(), view.getStringExtra("inv_id"));
        assertEquals(cid, view.getStringExtra("cusid"));
        assertEquals("2", stored.get("gst_type").getAsString());
        assertEquals("446.0", stored.get("total_amt").getAsString());
        assertEquals("46.0", stored.get("total_igst_amt").getAsString());
        assertEquals(rice, line(stored, 0).get("pid").getAsString());
        assertEquals("2", line(stored, 0).get("quantity").getAsString());
        assertEquals("210.0", line(stored, 0).get("item_total_amt").getAsString());
        assertEquals(oil, line(stored, 1).get("pid").getAsString());
        assertEquals("236.0", line(stored, 1).get("item_total_amt").getAsString());
        ViewInvoice viewer = Robolectric.buildActivity(ViewInvoice.class, view).setup().get();
        assertEquals("View Invoice", viewer.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void estimateFromTheItemsTileForTheDefaultCustomerAfterConfirming() {
        server.addUser("devi@example.com", "Secret#92", "Devi", "9000000092");
        String bid = server.addBusiness("devi@example.com", "Devi Crafts", "AADPD9002C", "33AADPD9002C1Z3", "TAMIL NADU");
        server.addDoc(bid, "product", product("Clay Lamp", "1", "12", "50", "6", ""));

        ManageCatalog catalog = catalog(openTile(openFirstBusiness("devi@example.com", "Secret#92"), "Items"));
        assertEquals("pos", catalog.getIntent().getAction());
        add(catalog, SalesGoodsFragment.class, 0, 4);
        Dialog cart = cart(catalog);
        // The owner (user level 1) may make either document from the point of sale.
        assertEquals("CREATE INVOICE", text(cart, R.id.btn_add));
        assertEquals("CREATE ESTIMATE", text(cart, R.id.createEstimateBtn));
        cart.findViewById(R.id.createEstimateBtn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to create estimate for default customer?", text(ask, R.id.alertmessage));
        ask.findViewById(R.id.crane_ok).performClick();

        Intent view = startedFor(catalog, ViewEstimate.class);
        JsonObject stored = server.docs(bid, "estimate").get(0);
        assertEquals("EST-0001", view.getStringExtra("inv_num"));
        assertEquals(stored.get("id").getAsString(), view.getStringExtra("inv_id"));
        assertEquals("estimate", view.getStringExtra("type"));
        assertEquals("default", stored.get("cust_name").getAsString());
        assertEquals("1", stored.get("gst_type").getAsString());
        assertEquals("224.0", stored.get("total_amt").getAsString());
        assertEquals("12.0", line(stored, 0).get("cgst_amt").getAsString());
        assertEquals("View Estimate", Robolectric.buildActivity(ViewEstimate.class, view).setup().get().getSupportActionBar().getTitle().toString());
    }

    @Test
    public void cartPriceDialogStaysOpenWhenOkIsTappedWithNoPrice() {
        server.addUser("kala@example.com", "Secret#94", "Kala", "9000000094");
        String bid = server.addBusiness("kala@example.com", "Kala Crafts", "AAKPK9004C", "33AAKPK9004C1Z9", "TAMIL NADU");
        server.addDoc(bid, "product", product("Clay Lamp", "1", "12", "50", "6", ""));

        ManageCatalog catalog = catalog(openTile(openFirstBusiness("kala@example.com", "Secret#94"), "Items"));
        add(catalog, SalesGoodsFragment.class, 0, 1);
        RecyclerView lines = cart(catalog).findViewById(R.id.itemRecycler);
        lines.layout(0, 0, lines.getWidth(), 600); // the sheet's layout leaves the list no height of its own
        View line = rowAt(lines, 0);
        String shown = ((TextView) line.findViewById(R.id.tv_rate)).getText().toString();
        line.findViewById(R.id.amounteditImg).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        price.findViewById(R.id.crane_ok).performClick();
        assertTrue(price.isShowing());
        assertEquals(shown, ((TextView) line.findViewById(R.id.tv_rate)).getText().toString());
        fill(price, R.id.accNoEdt, "60");
        price.findViewById(R.id.crane_ok).performClick();
        assertFalse(price.isShowing());
        assertEquals("Price: 60", ((TextView) line.findViewById(R.id.tv_rate)).getText().toString());
    }

    @Test
    public void billOfSupplyFromTheCartCarriesNoGst() {
        server.addUser("babu@example.com", "Secret#93", "Babu", "9000000093");
        String bid = server.addBusiness("babu@example.com", "Babu Farms", "AABPB9003C", "33AABPB9003C1Z1", "TAMIL NADU");
        String cid = party(bid, "babu@example.com", "customer", "Selvi Stores", "9800000093", "TAMIL NADU");
        server.addDoc(bid, "product", product("Tender Coconut", "1", "0", "40", "0", ""));

        ManageBillSupply list = Robolectric.buildActivity(ManageBillSupply.class, openTile(openFirstBusiness("babu@example.com", "Secret#93"), "Bills")).setup().get();
        list.findViewById(R.id.fab_main).performClick();
        ManageCatalog catalog = catalog(nextStarted(list));
        assertEquals("bill", catalog.getIntent().getAction());
        add(catalog, SalesGoodsFragment.class, 0, 5);
        Dialog cart = cart(catalog);
        assertEquals("Create Bill of Supply", text(cart, R.id.createEstimateBtn));
        assertEquals("0", text(cart, R.id.totalTax));
        pickParty(catalog, cart, LedgerContactsFragment.class, "Selvi Stores");
        cart.findViewById(R.id.createEstimateBtn).performClick();

        Intent view = startedFor(catalog, ViewInvoice.class);
        JsonObject stored = server.docs(bid, "bill").get(0);
        assertEquals("BOS-0001", view.getStringExtra("inv_num"));
        assertEquals("bill", view.getStringExtra("type"));
        assertEquals(stored.get("id").getAsString(), view.getStringExtra("inv_id"));
        assertEquals(cid, stored.get("cust_id").getAsString());
        assertEquals("BOS-0001", stored.get("inv_number").getAsString());
        assertEquals("200.0", stored.get("total_amt").getAsString());
        assertEquals("0", line(stored, 0).get("cgst_amt").getAsString());
        assertEquals("200.0", line(stored, 0).get("item_total_amt").getAsString());
    }

    @Test
    public void purchaseOrderFromTheCartOpensItsPage() throws Exception {
        server.addUser("ganesh@example.com", "Secret#94", "Ganesh", "9000000094");
        String bid = server.addBusiness("ganesh@example.com", "Ganesh Motors", "AAGPG9004C", "33AAGPG9004C1Z8", "TAMIL NADU");
        String sid = party(bid, "ganesh@example.com", "supplier", "Ravi Spares", "9876500094", "TAMIL NADU");
        String pid = server.addDoc(bid, "product", product("Brake Pad", "2", "28", "400", "112", ""));

        MainActivity main = openFirstBusiness("ganesh@example.com", "Secret#94");
        ManagePurchaseInvoice list = Robolectric.buildActivity(ManagePurchaseInvoice.class, openTile(main, "Issue PO")).setup().get();
        list.findViewById(R.id.fab_main).performClick();
        ManageCatalog catalog = catalog(nextStarted(list));
        assertEquals("Purchase Order", catalog.getIntent().getAction());
        add(catalog, PurchaseGoodsFragment.class, 0, 3);
        Dialog cart = cart(catalog);
        assertEquals("Create Purchase Order", text(cart, R.id.createEstimateBtn));
        pickParty(catalog, cart, LedgerSupplier.class, "Ravi Spares");
        cart.findViewById(R.id.createEstimateBtn).performClick();

        Intent view = startedFor(catalog, ViewPurchaseInvoiceActivity.class);
        JsonObject stored = server.docs(bid, "porder").get(0);
        assertEquals("Purchase Order", view.getStringExtra("page"));
        assertEquals(stored.get("id").getAsString(), view.getStringExtra("id"));
        assertEquals("PO-0001", stored.get("porder_number").getAsString());
        assertEquals(sid, stored.get("supplier_id").getAsString());
        assertEquals("1536.0", stored.get("total_amt").getAsString());
        assertEquals(pid, line(stored, 0).get("pid").getAsString());
        assertEquals("1536.0", line(stored, 0).get("item_total_amt").getAsString());
        ViewPurchaseInvoiceActivity page = Robolectric.buildActivity(ViewPurchaseInvoiceActivity.class, view).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl();
        assertEquals(server.url() + "/m/app/public/public-purchase-order?bm_d=" + preferences("Business_Details").getString("bmaster", "")
                + "&invid_d=" + stored.get("id").getAsString(), url);
        String html = ViewDocumentTest.fetch(url);
        assertTrue(html, html.contains("<h2>Purchase Order PO-0001</h2>") && html.contains("<td>Brake Pad</td>"));
    }

    @Test
    public void purchaseInvoiceEditedInTheCartNeedsItsNumberAndOpensItsPage() {
        server.addUser("lata@example.com", "Secret#95", "Lata", "9000000095");
        String bid = server.addBusiness("lata@example.com", "Lata Paints", "AALPL9005C", "33AALPL9005C1Z6", "TAMIL NADU");
        String sid = party(bid, "lata@example.com", "supplier", "Color House", "9876500095", "TAMIL NADU");
        String pid = server.addDoc(bid, "product", product("Primer", "2", "18", "300", "54", ""));
        // A purchase invoice as the purchase form stores it.
        JsonObject pinv = json("pinv_number", "CH/77", "pinv_date", "2026-01-10", "supplier_id", sid, "supplier_name", "Color House",
                "cust_id", sid, "gst_type", "1", "total_amt", "354", "status", "1");
        JsonArray items = new JsonArray();
        items.add(json("id", "1", "sno", "1", "pid", pid, "item_name", "Primer", "item_description", "Primer", "item_code", "", "item_type", "1",
                "quantity", "1", "rate", "300", "discount", "0", "taxable_amt", "300", "non_taxable_amt", "0", "cgst_rate", "9", "sgst_rate", "9",
                "igst_rate", "18", "gst_rate", "18", "cgst_amt", "27", "sgst_amt", "27", "igst_amt", "54", "cess_amt", "0", "item_total_amt", "354"));
        pinv.add("items", items);
        String id = server.addDoc(bid, "pinvoice", pinv);
        openFirstBusiness("lata@example.com", "Secret#95");

        // Nothing in the tree sends pinv_id: the catalog is opened with the intent its edit path takes.
        ManageCatalog catalog = catalog(new Intent(RuntimeEnvironment.getApplication(), ManageCatalog.class).setAction("pinvoice").putExtra("pinv_id", id));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.selectCustomer) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.selectCustomer).getVisibility() == View.GONE);
        Dialog cart = ShadowDialog.getLatestDialog();
        assertEquals("Edit Purchase Invoice", text(cart, R.id.createEstimateBtn));
        assertEquals("Color House", text(cart, R.id.inv_cust_name));
        EditText number = cart.findViewById(R.id.dispatch);
        assertEquals("CH/77", number.getText().toString());
        number.setText("");
        cart.findViewById(R.id.createEstimateBtn).performClick();
        assertEquals("please enter puchase invoice number", ShadowToast.getTextOfLatestToast());

        number.setText("CH/77-A");
        cart.findViewById(R.id.createEstimateBtn).performClick();
        Intent view = startedFor(catalog, ViewPurchaseInvoiceActivity.class);
        assertEquals(id, view.getStringExtra("id"));
        assertEquals(1, server.docs(bid, "pinvoice").size());
        JsonObject stored = server.docs(bid, "pinvoice").get(0);
        assertEquals("CH/77-A", stored.get("pinv_number").getAsString());
        assertEquals(pid, line(stored, 0).get("pid").getAsString());
        assertEquals("354.0", line(stored, 0).get("item_total_amt").getAsString());
        ViewPurchaseInvoiceActivity page = Robolectric.buildActivity(ViewPurchaseInvoiceActivity.class, view).setup().get();
        assertEquals(server.url() + "/m/app/public/public-purchase-invoice?bm_d=" + preferences("Business_Details").getString("bmaster", "") + "&invid_d=" + id,
                shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    /** Opens the scanner the screen started for a result, as the calling screen would. */
    private static ZBarCodeScanner scanner(Activity from) {
        IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(ZBarCodeScanner.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(33, asked.requestCode);
        ZBarCodeScanner s = Robolectric.buildActivity(ZBarCodeScanner.class, asked.intent).setup().get();
        shadowOf(s).setCallingActivity(from.getComponentName());
        return s;
    }

    /** The "Item not found!" question the scan screens ask for a code no stored item carries. */
    private static AlertDialog newItemOffer() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null && ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString().equals("Would you like to create a product in your catalog for this barcode?"));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static Result code(String contents) {
        Result r = new Result();
        r.setContents(contents);
        return r;
    }

    @Test
    public void scannedCodeOfAStoredItemGoesIntoTheCartAndAnUnknownCodeOffersANewItem() {
        server.addUser("kumar@example.com", "Secret#96", "Kumar", "9000000096");
        String bid = server.addBusiness("kumar@example.com", "Kumar Mart", "AAKPK9006C", "33AAKPK9006C1Z4", "TAMIL NADU");
        String pid = server.addDoc(bid, "product", product("Green Tea", "1", "5", "150", "7.5", "8901234567890"));

        ManageCatalog catalog = catalog(openTile(openFirstBusiness("kumar@example.com", "Secret#96"), "Items"));
        catalog.findViewById(R.id.fab11).performClick();
        ZBarCodeScanner scan = scanner(catalog);
        scan.handleResult(code("8901234567890"));
        waitFor(scan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        shadowOf(catalog).receiveResult(scan.getIntent(), Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        Dialog cart = ShadowDialog.getLatestDialog();
        assertTrue(cart.isShowing());
        assertEquals(1, catalog.getSelectedDataList().size());
        assertEquals(pid, catalog.getSelectedDataList().get(0).getPid());
        assertEquals("Green Tea", catalog.getSelectedDataList().get(0).getTitle());
        assertEquals("150", text(cart, R.id.totalTv));
        assertEquals("1", ((TextView) catalog.findViewById(R.id.badgeTv)).getText().toString());

        // A code no item carries: the scanner offers to create the item with it.
        cart.findViewById(R.id.qrcode_cart).performClick();
        ZBarCodeScanner again = scanner(catalog);
        again.handleResult(code("4006381333931"));
        AlertDialog offer = newItemOffer();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent create = startedFor(again, CreateGoodsServiceActivity.class);
        assertEquals("scanTOCreate", create.getAction());
        assertEquals("4006381333931", create.getStringExtra("scanCode"));
    }

    @Test
    public void estimateFormsScanPageAddsAStoredItemAndOffersANewOneForAnUnknownCode() {
        server.addUser("rani@example.com", "Secret#97", "Rani", "9000000097");
        String bid = server.addBusiness("rani@example.com", "Rani Bakery", "AARPR9007C", "33AARPR9007C1Z2", "TAMIL NADU");
        party(bid, "rani@example.com", "customer", "Joy Cafe", "9800000097", "TAMIL NADU");
        server.addDoc(bid, "product", product("Plum Cake", "1", "18", "250", "45", "8906000000017"));

        ManageEstimate list = Robolectric.buildActivity(ManageEstimate.class, openTile(openFirstBusiness("rani@example.com", "Secret#97"), "Estimates")).setup().get();
        shadowOf(list).clickMenuItem(R.id.add);
        NewEstimate form = Robolectric.buildActivity(NewEstimate.class, nextStarted(list)).setup().get();
        Estimate_Select_Customer.btn.performClick();
        pickFirst(form, CustomersActivity.class, R.id.lyt_parent, p -> secondPageList(p, LedgerContactsFragment.class));
        waitFor(() -> Estimate_Select_Customer.cusname.getText().toString().equals("Joy Cafe"));
        // Nothing in the tree shows the scan page: it is added to the estimate form it was written for.
        BarcodeScan page = BarcodeScan.newInstance("estimate");
        form.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.handleResult(code("8906000000017"));
        waitFor(() -> Estimate_AddItems.MyArr.size() == 1);
        assertEquals("Product Added", ShadowToast.getTextOfLatestToast());
        assertEquals("Plum Cake", Estimate_AddItems.MyArr.get(0).getTitle());
        assertEquals("295", ((TextView) form.findViewById(R.id.total_amount)).getText().toString());

        page.handleResult(code("0000000000000"));
        AlertDialog offer = newItemOffer();
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(1, Estimate_AddItems.MyArr.size());

        // The scanned line is saved with its total counting the GST once.
        confirmSave(form, "Create estimate?");
        waitFor(() -> !server.docs(bid, "estimate").isEmpty());
        JsonObject item = server.docs(bid, "estimate").get(0).getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("295", item.get("item_total_amt").getAsString());
    }
}
