package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.ViewReceipt;
import galnovel.indiafilings.com.ledgers.Customer.Activity.CustomersActivity;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.LedgerContactsFragment;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.PhoneContactsFragment;
import galnovel.indiafilings.com.ledgers.Receipt.Activity.CreateReceiptActivity;
import galnovel.indiafilings.com.ledgers.Receipt.Activity.ManageReceipt;
import galnovel.indiafilings.com.ledgers.Receipt.Adapter.ReceiptListAdapter;
import galnovel.indiafilings.com.ledgers.Receipt.Fragments.CreateReceiptFragment;
import galnovel.indiafilings.com.ledgers.Receipt.Fragments.CustomerFragment;
import galnovel.indiafilings.com.ledgers.Receipt.ModalClass.ReceiptList;

/** Job P2: create a receipt in the two-page form, find it in Manage Receipt and open it. */
public class ReceiptTest extends StandInTest {

    private static List<String> numbers(RecyclerView rv) {
        List<String> n = new ArrayList<>();
        for (ReceiptList.Datum d : ((ReceiptListAdapter) rv.getAdapter()).getMovies()) if (d.getRecNumber() != null) n.add(d.getRecNumber());
        return n;
    }

    @Test
    public void receiptFormSavesUnderTheServersNumberAndTheListOpensIt() {
        server.addUser("asha@example.com", "Secret#41", "Asha", "9000000041");
        String bid = server.addBusiness("asha@example.com", "Asha Traders", "AAAPA4001A", "", "TAMIL NADU");
        String me = server.gid("asha@example.com");
        server.addDoc(bid, "receipt", json("rec_number", "REC-0001", "rec_date", LocalDate.now().toString(), "contact_name", "Walk-in",
                "total_amt", "100", "payment_mode", "Cash", "added_by", me));
        String cid = server.addDoc(bid, "customer", json("name", "Arun Stores", "display_name", "Arun Stores", "mobile", "9800000001",
                "email", "arun@example.com", "gst_status", "0", "bstate", "TAMIL NADU", "bcountry", "INDIA", "same_address", "on", "status", "1", "added_by", me));

        MainActivity main = openFirstBusiness("asha@example.com", "Secret#41");
        ManageReceipt manage = Robolectric.buildActivity(ManageReceipt.class, openTile(main, "Receipts")).setup().get();
        RecyclerView rv = manage.findViewById(R.id.recyclerview);
        waitFor(() -> numbers(rv).contains("REC-0001"));

        shadowOf(manage).clickMenuItem(R.id.add);
        CreateReceiptActivity form = Robolectric.buildActivity(CreateReceiptActivity.class, nextStarted(manage)).setup().get();
        TextView number = form.findViewById(R.id.recpNo);
        waitFor(() -> number.getText().toString().equals("REC-0002"));

        // Page 0: pick the customer from the ledger contacts.
        fragment(form, CustomerFragment.class).getView().findViewById(R.id.selectcustomer).performClick();
        IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals("add-customer", asked.intent.getStringExtra("key"));
        CustomersActivity picker = Robolectric.buildActivity(CustomersActivity.class, asked.intent).setup().get();
        RecyclerView contacts = secondPageList(picker, LedgerContactsFragment.class);
        waitFor(() -> contacts.getChildCount() > 0 && contacts.getChildAt(0).findViewById(R.id.lyt_parent) != null);
        contacts.getChildAt(0).findViewById(R.id.lyt_parent).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        TextView name = fragment(form, CustomerFragment.class).getView().findViewById(R.id.inv_cust_name);
        waitFor(() -> name.getText().toString().equals("Arun Stores"));

        // Page 1: amount, remarks, payment mode and reconciliation.
        fillAmountPage(form, CreateReceiptFragment.class, "2500", "Advance", "UPI", "Reconcile to oldest invoice");

        confirmSave(form, form.getString(R.string.create_receipt));
        Intent back = startedFor(form, ManageReceipt.class);

        assertEquals(2, server.docs(bid, "receipt").size());
        JsonObject stored = server.docs(bid, "receipt").get(1);
        assertEquals("REC-0002", stored.get("rec_number").getAsString());
        assertEquals(cid, stored.get("contact_id").getAsString());
        assertEquals("Arun Stores", stored.get("cash_source").getAsString());
        assertEquals("2500", stored.get("total_amt").getAsString());
        assertEquals("UPI", stored.get("payment_mode").getAsString());
        assertEquals("1", stored.get("reconcile_type").getAsString());
        assertEquals("Advance", stored.get("notes").getAsString());

        // The list the form returns to holds the new receipt; its row opens the receipt page.
        ManageReceipt list = Robolectric.buildActivity(ManageReceipt.class, back).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        waitFor(() -> numbers(rows).size() == 2);
        int at = numbers(rows).indexOf("REC-0002");
        View row = rowAt(rows, at);
        assertEquals("REC - REC-0002", ((TextView) row.findViewById(R.id.snap_status)).getText().toString());
        assertEquals("Rs.2500", ((TextView) row.findViewById(R.id.snap_amt)).getText().toString());
        row.findViewById(R.id.lyt_parent).performClick();
        Intent open = nextStarted(list);
        assertEquals(ViewReceipt.class.getName(), open.getComponent().getClassName());
        assertEquals("REC-0002", open.getStringExtra("receipt_no"));
        assertEquals(cid, open.getStringExtra("custId"));

        ViewReceipt view = Robolectric.buildActivity(ViewReceipt.class, open).setup().get();
        WebView web = view.findViewById(R.id.webView1);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String bmaster = preferences("Business_Details").getString("bmaster", "");
        assertFalse(bmaster.isEmpty());
        assertEquals(server.url() + "/m/app/public/public-receipt?bm_d=" + bmaster + "&invid_d=" + stored.get("id").getAsString(),
                shadowOf(web).getLastLoadedUrl());
    }

    /** Manage Receipt's sheet: after a receipt for a phone contact, one confirmed for the default customer (through a re-login) is stored for it, not as a new contact. */
    @Test
    public void sheetReceiptForTheDefaultCustomerAfterAPhoneContactGoesToTheDefaultCustomer() {
        server.addUser("bina@example.com", "Secret#42", "Bina", "9000000042");
        String bid = server.addBusiness("bina@example.com", "Bina Traders", "AAAPB4002B", "", "TAMIL NADU");
        addPhoneContact("Raja Textiles", "9840033333");
        MainActivity main = openFirstBusiness("bina@example.com", "Secret#42");
        ManageReceipt manage = Robolectric.buildActivity(ManageReceipt.class, openTile(main, "Receipts")).setup().get();

        // The receipts screen's own sheet: a receipt for a phone contact.
        manage.findViewById(R.id.fab_main).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.selectCustomer).performClick();
        pickFirst(manage, CustomersActivity.class, R.id.lyt_parent, p -> fragment((FragmentActivity) p, PhoneContactsFragment.class).getView().findViewById(R.id.recyclerview));
        fill(sheet, R.id.amtEdt, "500");
        sheet.findViewById(R.id.createEstimateBtn).performClick();
        startedFor(manage, ViewReceipt.class);
        assertEquals(1, server.docs(bid, "receipt").size());
        assertEquals(1, server.docs(bid, "customer").size());

        // The next one, with no customer picked, for the default customer; the session has ended meanwhile.
        manage.findViewById(R.id.fab_main).performClick();
        fill(sheet, R.id.amtEdt, "300");
        server.expireSessions();
        sheet.findViewById(R.id.createEstimateBtn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to create receipt for default customer?", ((TextView) ask.findViewById(R.id.alertmessage)).getText().toString());
        ask.findViewById(R.id.crane_ok).performClick();
        startedFor(manage, ViewReceipt.class);
        assertEquals(2, server.docs(bid, "receipt").size());
        JsonObject stored = server.docs(bid, "receipt").get(1);
        assertEquals(new JsonPrimitive("default"), stored.get("cash_source"));
        assertEquals(new JsonPrimitive("0"), stored.get("contact_id"));
        assertEquals(1, server.docs(bid, "customer").size());
    }
}
