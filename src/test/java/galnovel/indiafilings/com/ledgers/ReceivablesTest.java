package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.ViewInvoice;
import galnovel.indiafilings.com.ledgers.Customer.Activity.CustomersActivity;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.LedgerContactsFragment;
import galnovel.indiafilings.com.ledgers.Receipt.Activity.CreateReceiptActivity;
import galnovel.indiafilings.com.ledgers.Receipt.Activity.ManageReceipt;
import galnovel.indiafilings.com.ledgers.Receipt.Fragments.CreateReceiptFragment;
import galnovel.indiafilings.com.ledgers.Receipt.Fragments.CustomerFragment;
import galnovel.indiafilings.com.ledgers.Receivables.activity.ManageReceivables;

/** Job D10 (receivables: only unpaid invoices with their balance after reconciled receipts, in both copies of the list). */
public class ReceivablesTest extends StandInTest {

    /** Number, date, balance and status of each row of the receivables list, once it has n rows. */
    private static List<String> rows(Activity screen, int n) {
        RecyclerView rv = screen.findViewById(R.id.recyclerview);
        waitFor(() -> rv.getAdapter().getItemCount() == n);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            View row = rowAt(rv, i);
            out.add(((TextView) row.findViewById(R.id.snap_status)).getText() + " " + ((TextView) row.findViewById(R.id.snap_time)).getText()
                    + " " + ((TextView) row.findViewById(R.id.snap_count)).getText() + " " + ((TextView) row.findViewById(R.id.status)).getText());
        }
        return out;
    }

    @Test
    public void receivablesListUnpaidInvoicesLessTheReceiptReconciledToTheOldest() {
        server.addUser("usha@example.com", "Secret#61", "Usha", "9000000061");
        String bid = server.addBusiness("usha@example.com", "Usha Textiles", "AAKPU6001D", "", "TAMIL NADU");
        String me = server.gid("usha@example.com");
        String cid = server.addDoc(bid, "customer", json("name", "Arun Stores", "display_name", "Arun Stores", "mobile", "9800000001",
                "email", "arun@example.com", "gst_status", "0", "bstate", "TAMIL NADU", "bcountry", "INDIA", "same_address", "on", "status", "1", "added_by", me));
        // Dates as the program's forms send them (yyyy-MM-dd): INV-0001 is the oldest.
        LocalDate today = LocalDate.now();
        String[][] invoices = {{"INV-0001", "1000", "0", "10"}, {"INV-0002", "2000", "500", "5"}, {"INV-0003", "700", "0", "0"}};
        for (String[] v : invoices)
            server.addDoc(bid, "invoice", json("inv_number", v[0], "inv_date", today.minusDays(Long.parseLong(v[3])).toString(), "cust_id", cid,
                    "cust_name", "Arun Stores", "total_amt", v[1], "paid_amt", v[2], "added_by", me));

        // A receipt of 1200 reconciled to the oldest invoice pays INV-0001 and 200 of INV-0002.
        MainActivity main = openFirstBusiness("usha@example.com", "Secret#61");
        ManageReceipt receipts = Robolectric.buildActivity(ManageReceipt.class, openTile(main, "Receipts")).setup().get();
        shadowOf(receipts).clickMenuItem(R.id.add);
        CreateReceiptActivity form = Robolectric.buildActivity(CreateReceiptActivity.class, nextStarted(receipts)).setup().get();
        fragment(form, CustomerFragment.class).getView().findViewById(R.id.selectcustomer).performClick();
        pickFirst(form, CustomersActivity.class, R.id.lyt_parent, p -> secondPageList(p, LedgerContactsFragment.class));
        TextView name = fragment(form, CustomerFragment.class).getView().findViewById(R.id.inv_cust_name);
        waitFor(() -> name.getText().toString().equals("Arun Stores"));
        fillAmountPage(form, CreateReceiptFragment.class, "1200", "Part payment", "Cash", "Reconcile to oldest invoice");
        confirmSave(form, form.getString(R.string.create_receipt));
        startedFor(form, ManageReceipt.class);

        Intent open = openTile(main, "Receivables");
        assertEquals(ManageReceivables.class.getName(), open.getComponent().getClassName());
        ManageReceivables list = Robolectric.buildActivity(ManageReceivables.class, open).setup().get();
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        List<String> expected = Arrays.asList("INV - INV-0003 " + today.format(shown) + " Party Balance-700.00 Un Paid",
                "INV - INV-0002 " + today.minusDays(5).format(shown) + " Party Balance-1300.00 Un Paid");
        assertEquals(expected, rows(list, 2));

        // A row opens the invoice; going back from it opens the other copy of the list, which shows the same.
        rowAt(list.findViewById(R.id.recyclerview), 1).findViewById(R.id.lyt_parent).performClick();
        Intent view = nextStarted(list);
        assertEquals(ViewInvoice.class.getName(), view.getComponent().getClassName());
        assertEquals("INV-0002", view.getStringExtra("inv_num"));
        assertEquals("receivables", view.getStringExtra("type"));
        ViewInvoice page = Robolectric.buildActivity(ViewInvoice.class, view).setup().get();
        page.onBackPressed();
        Class<? extends Activity> copy = galnovel.indiafilings.com.ledgers.Receivables.ManageReceivables.class;
        assertEquals(expected, rows(Robolectric.buildActivity(copy, startedFor(page, copy)).setup().get(), 2));
    }
}
