package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.NewBusiness;
import galnovel.indiafilings.com.ledgers.Activity.NewLogin;
import galnovel.indiafilings.com.ledgers.Activity.ViewReceipt;
import galnovel.indiafilings.com.ledgers.Customer.Activity.CustomersActivity;
import galnovel.indiafilings.com.ledgers.Customer.Fragments.LedgerContactsFragment;
import galnovel.indiafilings.com.ledgers.Receipt.Activity.CreateReceiptActivity;
import galnovel.indiafilings.com.ledgers.Receipt.Activity.ManageReceipt;
import galnovel.indiafilings.com.ledgers.Receipt.Adapter.ReceiptListAdapter;
import galnovel.indiafilings.com.ledgers.Receipt.Fragments.CreateReceiptFragment;
import galnovel.indiafilings.com.ledgers.Receipt.Fragments.CustomerFragment;
import galnovel.indiafilings.com.ledgers.Receipt.ModalClass.ReceiptList;

/** Job P2: create a receipt in the two-page form, find it in Manage Receipt and open it. */
public class ReceiptTest extends StandInTest {

    private static MainActivity openDashboard(String email, String password) {
        NewLogin login = launch();
        signIn(login, email, password);
        NewBusiness business = Robolectric.buildActivity(NewBusiness.class, nextStarted(login)).setup().get();
        RecyclerView list = business.findViewById(R.id.rv13);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.lyt_parent).performClick();
        return Robolectric.buildActivity(MainActivity.class, nextStarted(business)).setup().get();
    }

    private static Intent tapTile(MainActivity main, String name) {
        GridView grid = main.findViewById(R.id.gridView1);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            if (((TextView) tile.findViewById(R.id.gridText6)).getText().toString().equals(name))
                tile.findViewById(R.id.gridOnClick2).performClick();
        }
        return nextStarted(main);
    }

    private static JsonObject doc(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static List<String> numbers(RecyclerView rv) {
        List<String> n = new ArrayList<>();
        for (ReceiptList.Datum d : ((ReceiptListAdapter) rv.getAdapter()).getMovies()) if (d.getRecNumber() != null) n.add(d.getRecNumber());
        return n;
    }

    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        return type.cast(a.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** The next started intent for the screen, past others (the contacts permission request). */
    private static Intent started(Activity a, Class<?> screen) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    /** Taps the entry of the list dialog the tap opened. */
    private static void choose(View button, String entry) {
        button.performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i).toString().equals(entry)) list.performItemClick(null, i, i);
        assertEquals(entry, ((TextView) button).getText().toString());
    }

    @Test
    public void receiptFormSavesUnderTheServersNumberAndTheListOpensIt() {
        server.addUser("asha@example.com", "Secret#41", "Asha", "9000000041");
        String bid = server.addBusiness("asha@example.com", "Asha Traders", "AAAPA4001A", "", "TAMIL NADU");
        String me = server.gid("asha@example.com");
        server.addDoc(bid, "receipt", doc("rec_number", "REC-0001", "rec_date", LocalDate.now().toString(), "contact_name", "Walk-in",
                "total_amt", "100", "payment_mode", "Cash", "added_by", me));
        String cid = server.addDoc(bid, "customer", doc("name", "Arun Stores", "display_name", "Arun Stores", "mobile", "9800000001",
                "email", "arun@example.com", "gst_status", "0", "bstate", "TAMIL NADU", "bcountry", "INDIA", "same_address", "on", "status", "1", "added_by", me));

        MainActivity main = openDashboard("asha@example.com", "Secret#41");
        ManageReceipt manage = Robolectric.buildActivity(ManageReceipt.class, tapTile(main, "Receipts")).setup().get();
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
        ((ViewPager) picker.findViewById(R.id.viewPager)).setCurrentItem(1);
        RecyclerView contacts = fragment(picker, LedgerContactsFragment.class).getView().findViewById(R.id.recyclerview);
        waitFor(() -> contacts.getChildCount() > 0 && contacts.getChildAt(0).findViewById(R.id.lyt_parent) != null);
        contacts.getChildAt(0).findViewById(R.id.lyt_parent).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        TextView name = fragment(form, CustomerFragment.class).getView().findViewById(R.id.inv_cust_name);
        waitFor(() -> name.getText().toString().equals("Arun Stores"));

        // Page 1: amount, remarks, payment mode and reconciliation.
        ((ViewPager) form.findViewById(R.id.container11)).setCurrentItem(1);
        View page = fragment(form, CreateReceiptFragment.class).getView();
        ((EditText) page.findViewById(R.id.amtEdt)).setText("2500");
        ((EditText) page.findViewById(R.id.remarks)).setText("Advance");
        assertEquals("Rs.2500", ((TextView) form.findViewById(R.id.total_amount)).getText().toString());
        waitFor(() -> page.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        choose(page.findViewById(R.id.paymentMode), "UPI");
        choose(page.findViewById(R.id.reconcileType), "Reconcile to oldest invoice");

        form.findViewById(R.id.fab1).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(form.getString(R.string.create_receipt), ((TextView) confirm.findViewById(R.id.alertmessage)).getText().toString());
        confirm.findViewById(R.id.crane_ok).performClick();
        Intent back = started(form, ManageReceipt.class);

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
        rows.scrollToPosition(at);
        waitFor(() -> rows.findViewHolderForAdapterPosition(at) != null);
        View row = rows.findViewHolderForAdapterPosition(at).itemView;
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
        String bmaster = RuntimeEnvironment.getApplication().getSharedPreferences("Business_Details", Context.MODE_PRIVATE).getString("bmaster", "");
        assertFalse(bmaster.isEmpty());
        assertEquals(server.url() + "/m/app/public/public-receipt?bm_d=" + bmaster + "&invid_d=" + stored.get("id").getAsString(),
                shadowOf(web).getLastLoadedUrl());
    }
}
