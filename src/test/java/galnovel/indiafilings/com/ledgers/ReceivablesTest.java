package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.ViewInvoice;
import galnovel.indiafilings.com.ledgers.Receivables.activity.ManageReceivables;

/** Job D10 (receivables: only unpaid invoices with their balance, in both copies of the list). */
public class ReceivablesTest extends StandInTest {

    /** Number, balance and status of each row of the receivables list, once it has n rows. */
    private static List<String> rows(Activity screen, int n) {
        RecyclerView rv = screen.findViewById(R.id.recyclerview);
        waitFor(() -> rv.getAdapter().getItemCount() == n);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            View row = rowAt(rv, i);
            out.add(((TextView) row.findViewById(R.id.snap_status)).getText() + " " + ((TextView) row.findViewById(R.id.snap_count)).getText()
                    + " " + ((TextView) row.findViewById(R.id.status)).getText());
        }
        return out;
    }

    @Test
    public void receivablesListOnlyUnpaidInvoicesWithTheirBalance() {
        server.addUser("usha@example.com", "Secret#61", "Usha", "9000000061");
        String bid = server.addBusiness("usha@example.com", "Usha Textiles", "AAKPU6001D", "", "TAMIL NADU");
        String me = server.gid("usha@example.com"), when = String.valueOf(System.currentTimeMillis());
        String[][] invoices = {{"INV-0001", "1000", "1000"}, {"INV-0002", "2000", "500"}, {"INV-0003", "700", "0"}};
        for (String[] v : invoices)
            server.addDoc(bid, "invoice", json("inv_number", v[0], "inv_date", when, "cust_name", "Arun Stores", "total_amt", v[1], "paid_amt", v[2], "added_by", me));

        MainActivity main = openFirstBusiness("usha@example.com", "Secret#61");
        Intent open = openTile(main, "Receivables");
        assertEquals(ManageReceivables.class.getName(), open.getComponent().getClassName());
        ManageReceivables list = Robolectric.buildActivity(ManageReceivables.class, open).setup().get();
        List<String> expected = Arrays.asList("INV - INV-0003 Party Balance-700.00 Un Paid", "INV - INV-0002 Party Balance-1500.00 Un Paid");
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
