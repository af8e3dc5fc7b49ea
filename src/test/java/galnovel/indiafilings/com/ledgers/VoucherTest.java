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
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.ViewVoucher;
import galnovel.indiafilings.com.ledgers.Customer.Activity.CustomersActivity;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.LedgerSupplier;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.PhoneContactsFragment;
import galnovel.indiafilings.com.ledgers.Voucher.Acticity.CreateVoucherActivity;
import galnovel.indiafilings.com.ledgers.Voucher.Acticity.ManageSupplierActivity;
import galnovel.indiafilings.com.ledgers.Voucher.Acticity.ManageVoucher;
import galnovel.indiafilings.com.ledgers.Voucher.Adapter.VoucherListAdapter;
import galnovel.indiafilings.com.ledgers.Voucher.Fragments.AddVoucherItemFragment;
import galnovel.indiafilings.com.ledgers.Voucher.Fragments.SuplierFragment;
import galnovel.indiafilings.com.ledgers.Voucher.ModalClass.VoucherList;

/** Job P3: create a voucher in the two-page form or the Payments sheet, find it in Manage Voucher and open it. */
public class VoucherTest extends StandInTest {

    private static List<String> numbers(RecyclerView rv) {
        List<String> n = new ArrayList<>();
        for (VoucherList.Datum d : ((VoucherListAdapter) rv.getAdapter()).getMovies()) if (d.getVoucherNumber() != null) n.add(d.getVoucherNumber());
        return n;
    }

    @Test
    public void voucherFormSavesUnderTheServersNumberAndTheListOpensIt() throws Exception {
        server.addUser("vijay@example.com", "Secret#43", "Vijay", "9000000043");
        String bid = server.addBusiness("vijay@example.com", "Vijay Metals", "AAAPV4003A", "", "TAMIL NADU");
        String me = server.gid("vijay@example.com");
        server.addDoc(bid, "voucher", json("rec_number", "VOU-0001", "rec_date", LocalDate.now().toString(), "contact_name", "default",
                "total_amt", "100", "payment_mode", "Cash", "expense_head", "", "added_by", me));
        String sid = server.addDoc(bid, "supplier", json("name", "Kumar Steels", "mobile", "9800000003", "email", "kumar@example.com",
                "bstate", "TAMIL NADU", "bcountry", "INDIA", "status", "1", "added_by", me));

        MainActivity main = openFirstBusiness("vijay@example.com", "Secret#43");
        // Nothing in the tree starts the form; it is joined by an Intent without a supplier (the action).
        CreateVoucherActivity form = Robolectric.buildActivity(CreateVoucherActivity.class, new Intent(main, CreateVoucherActivity.class)).setup().get();
        TextView number = form.findViewById(R.id.recpNo);
        waitFor(() -> number.getText().toString().equals("VOU-0002"));

        // Page 0: pick the supplier from the vendor list.
        fragment(form, SuplierFragment.class).getView().findViewById(R.id.selectcustomer).performClick();
        IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(ManageVoucher.class.getName(), asked.intent.getComponent().getClassName());
        ManageVoucher picker = Robolectric.buildActivity(ManageVoucher.class, asked.intent).setup().get();
        RecyclerView vendors = picker.findViewById(R.id.recyclerview);
        waitFor(() -> vendors.getChildCount() > 0 && vendors.getChildAt(0).findViewById(R.id.lyt_parent) != null);
        vendors.getChildAt(0).findViewById(R.id.lyt_parent).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        TextView name = fragment(form, SuplierFragment.class).getView().findViewById(R.id.inv_cust_name);
        waitFor(() -> name.getText().toString().equals("Kumar Steels"));

        // Page 1: amount, remarks, payment mode and reconciliation.
        fillAmountPage(form, AddVoucherItemFragment.class, "1800", "Scrap", "UPI", "Do not reconcile");

        confirmSave(form, "Create Voucher");
        Intent back = startedFor(form, ManageSupplierActivity.class);

        assertEquals(2, server.docs(bid, "voucher").size());
        JsonObject stored = server.docs(bid, "voucher").get(1);
        assertEquals("VOU-0002", stored.get("rec_number").getAsString());
        assertEquals(sid, stored.get("contact_id").getAsString());
        assertEquals("Supplier Cash Out", stored.get("description").getAsString());
        assertEquals("1800", stored.get("total_amt").getAsString());
        assertEquals("UPI", stored.get("payment_mode").getAsString());
        assertEquals("3", stored.get("reconcile_type").getAsString());
        assertEquals("Scrap", stored.get("notes").getAsString());

        // The list the form returns to holds the new voucher; its row opens the voucher page.
        ManageSupplierActivity list = Robolectric.buildActivity(ManageSupplierActivity.class, back).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        waitFor(() -> numbers(rows).size() == 2);
        int at = numbers(rows).indexOf("VOU-0002");
        View row = rowAt(rows, at);
        assertEquals("VOC - VOU-0002", ((TextView) row.findViewById(R.id.snap_status)).getText().toString());
        assertEquals("Rs.1800", ((TextView) row.findViewById(R.id.snap_amt)).getText().toString());
        row.findViewById(R.id.lyt_parent).performClick();
        Intent open = nextStarted(list);
        assertEquals(ViewVoucher.class.getName(), open.getComponent().getClassName());
        assertEquals("VOU-0002", open.getStringExtra("voucher_no"));
        assertEquals(sid, open.getStringExtra("custId"));

        ViewVoucher view = ViewDocumentTest.openViewer(ViewVoucher.class, open);
        WebView web = view.findViewById(R.id.webView1);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String bmaster = preferences("Business_Details").getString("bmaster", "");
        assertFalse(bmaster.isEmpty());
        assertEquals(server.url() + "/m/app/public/public-voucher?bm_d=" + bmaster + "&invid_d=" + stored.get("id").getAsString(),
                ViewDocumentTest.loadedPage(view));
        // WhatsApp gets the voucher's PDF as a URI it can open.
        assertTrue(ViewDocumentTest.sharedPdf(view).getLastPathSegment().endsWith(".pdf"));
    }

    @Test
    public void paymentsSheetBooksAVoucherUnderTheExpenseHeadPicked() {
        server.addUser("veda@example.com", "Secret#44", "Veda", "9000000044");
        String bid = server.addBusiness("veda@example.com", "Veda Metals", "AAAPV4004A", "", "TAMIL NADU");
        String sid = server.addDoc(bid, "supplier", json("name", "Kumar Steels", "mobile", "9800000003", "email", "kumar@example.com",
                "bstate", "TAMIL NADU", "bcountry", "INDIA", "status", "1", "added_by", server.gid("veda@example.com")));

        MainActivity main = openFirstBusiness("veda@example.com", "Secret#44");
        ManageSupplierActivity screen = Robolectric.buildActivity(ManageSupplierActivity.class, openTile(main, "Payments")).setup().get();
        TextView info = screen.findViewById(R.id.tv_info);
        waitFor(() -> info.getText().toString().equals("No voucher found. Create your first voucher."));
        screen.findViewById(R.id.fab_main).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.selectCustomer).performClick();
        pickFirst(screen, CustomersActivity.class, R.id.lyt_parent, p -> secondPageList(p, LedgerSupplier.class));
        waitFor(() -> ((TextView) sheet.findViewById(R.id.inv_cust_name)).getText().toString().equals("Kumar Steels"));
        fill(sheet, R.id.amtEdt, "2400");
        // The paise typed on after the rupees are kept.
        ((TextView) sheet.findViewById(R.id.amtEdt)).append(".5");
        assertEquals("2400.5", ((TextView) sheet.findViewById(R.id.totalTv)).getText().toString());
        fill(sheet, R.id.remarks, "March rent");

        // The expense heads of supplier payments, one row each (fewer than the payment modes).
        sheet.findViewById(R.id.btnExpense).performClick();
        ListView heads = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < heads.getAdapter().getCount(); i++) shown.add(heads.getAdapter().getItem(i));
        assertEquals(Arrays.asList("Purchase of goods", "Freight inward", "Rent"), shown);
        heads.performItemClick(null, 2, 2);
        assertEquals("Rent", ((TextView) sheet.findViewById(R.id.btnExpense)).getText().toString());
        sheet.findViewById(R.id.createEstimateBtn).performClick();

        Intent open = startedFor(screen, ViewVoucher.class);
        JsonObject stored = server.docs(bid, "voucher").get(0);
        assertEquals("VOU-0001", open.getStringExtra("voucher_no"));
        assertEquals(sid, stored.get("contact_id").getAsString());
        assertEquals("2400.5", stored.get("total_amt").getAsString());
        assertEquals("301", stored.get("expense_head").getAsString());
        assertEquals("March rent", stored.get("notes").getAsString());
        ViewVoucher view = Robolectric.buildActivity(ViewVoucher.class, open).setup().get();
        WebView web = view.findViewById(R.id.webView1);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&invid_d=" + stored.get("id").getAsString()));
    }

    @Test
    public void paymentsSheetSendsTheSupplierPickedLastAndTheDefaultSupplierAfterARenewedSession() {
        server.addUser("vani@example.com", "Secret#45", "Vani", "9000000045");
        String bid = server.addBusiness("vani@example.com", "Vani Metals", "AAAPV4005A", "", "TAMIL NADU");
        // A vendor saved without a mobile number.
        String sid = server.addDoc(bid, "supplier", json("name", "Kumar Steels", "bstate", "TAMIL NADU", "bcountry", "INDIA",
                "status", "1", "added_by", server.gid("vani@example.com")));
        addPhoneContact("Raja Textiles", "9840033333");

        MainActivity main = openFirstBusiness("vani@example.com", "Secret#45");
        ManageSupplierActivity screen = Robolectric.buildActivity(ManageSupplierActivity.class, openTile(main, "Payments")).setup().get();
        TextView info = screen.findViewById(R.id.tv_info);
        waitFor(() -> info.getText().toString().equals("No voucher found. Create your first voucher."));
        screen.findViewById(R.id.fab_main).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();

        // A phone contact first, then, picking again, the saved vendor: the voucher is the saved vendor's.
        sheet.findViewById(R.id.selectCustomer).performClick();
        pickFirst(screen, CustomersActivity.class, R.id.lyt_parent, p -> fragment((CustomersActivity) p, PhoneContactsFragment.class).getView().findViewById(R.id.recyclerview));
        assertEquals("Raja Textiles", ((TextView) sheet.findViewById(R.id.inv_cust_name)).getText().toString());
        sheet.findViewById(R.id.prof_edit).performClick();
        pickFirst(screen, CustomersActivity.class, R.id.lyt_parent, p -> secondPageList(p, LedgerSupplier.class));
        waitFor(() -> ((TextView) sheet.findViewById(R.id.inv_cust_name)).getText().toString().equals("Kumar Steels"));
        fill(sheet, R.id.amtEdt, "700");
        choose(sheet.findViewById(R.id.btnExpense), "Rent");
        sheet.findViewById(R.id.createEstimateBtn).performClick();
        startedFor(screen, ViewVoucher.class);
        assertEquals(sid, server.docs(bid, "voucher").get(0).get("contact_id").getAsString());
        assertEquals(1, server.docs(bid, "supplier").size());

        // No vendor, confirmed while the business session has lapsed: the voucher is the default supplier's.
        screen.findViewById(R.id.fab_main).performClick();
        fill(sheet, R.id.amtEdt, "300");
        choose(sheet.findViewById(R.id.btnExpense), "Rent");
        server.expireSessions();
        sheet.findViewById(R.id.createEstimateBtn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to create voucher for default Supplier?", ((TextView) ask.findViewById(R.id.alertmessage)).getText().toString());
        ask.findViewById(R.id.crane_ok).performClick();
        startedFor(screen, ViewVoucher.class);
        JsonObject stored = server.docs(bid, "voucher").get(1);
        assertEquals("300", stored.get("total_amt").getAsString());
        assertTrue(stored.has("contact_id") && stored.has("cash_destination"));
        assertEquals("0", stored.get("contact_id").getAsString());
        assertEquals("default", stored.get("cash_destination").getAsString());
    }
}
