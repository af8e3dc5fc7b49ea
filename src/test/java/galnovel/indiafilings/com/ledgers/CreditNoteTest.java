package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.ManageCustomer;
import galnovel.indiafilings.com.ledgers.Activity.ManageSupplier;
import galnovel.indiafilings.com.ledgers.CreditNote.Activity.CustomerInvoiceActivity;
import galnovel.indiafilings.com.ledgers.CreditNote.Activity.ManageCreditNote;
import galnovel.indiafilings.com.ledgers.CreditNote.Adapter.CreditnoteAdapter;

/** Job D9: a credit note made against a stored invoice and a debit note against a purchase invoice, numbered by the server and listed apart. */
public class CreditNoteTest extends StandInTest {

    @Test
    public void creditNoteAgainstAnInvoiceIsNumberedByTheServerAndListed() {
        server.addUser("uma@example.com", "Secret#41", "Uma", "9000000041");
        String bid = server.addBusiness("uma@example.com", "Uma Traders", "AAUPU4001A", "33AAUPU4001A1Z5", "TAMIL NADU");
        String cid = server.addDoc(bid, "customer", json("name", "Arun Stores", "display_name", "Arun Stores", "mobile", "9800000001",
                "email", "arun@example.com", "gst_status", "0", "bstate", "TAMIL NADU", "bcountry", "INDIA", "same_address", "on", "status", "1"));
        JsonObject inv = json("inv_number", "INV-0001", "inv_date", LocalDate.now().toString(), "cust_id", cid, "cust_name", "Arun Stores",
                "gst_type", "1", "num_items", "1", "total_taxable_amt", "1000", "total_cgst_amt", "25", "total_sgst_amt", "25", "total_amt", "1050",
                "status", "1", "added_by", server.gid("uma@example.com"), "updated_on", "", "updated_by", "0");
        JsonArray items = new JsonArray();
        // An invoice item as the invoice form stores it (every column the note copies).
        String[] cols = {"id", "1", "inv_id", "0", "sno", "1", "item_scr", "0", "pid", "1", "item_name", "Cotton Saree", "item_description", "",
                "item_code", "", "item_type", "1", "quantity", "1", "rate", "1000", "discount", "0", "taxable_amt", "1000", "non_taxable_amt", "0",
                "gst_rate", "5", "igst_rate", "0", "cgst_rate", "2.5", "sgst_rate", "2.5", "igst_amt", "0", "cgst_amt", "25", "sgst_amt", "25",
                "cess_amt", "0", "item_total_amt", "1050", "added_on", "", "added_by", "0", "updated_on", "", "updated_by", "0", "sku", "",
                "status", "1", "extra_field", "0"};
        items.add(json(cols));
        inv.add("items", items);
        String iid = server.addDoc(bid, "invoice", inv);

        MainActivity main = openFirstBusiness("uma@example.com", "Secret#41");
        RecyclerView rv = createNote(main, "Credit Note", ManageCustomer.class, "Arun Stores", "500");
        JsonObject note = server.docs(bid, "note").get(0);
        assertEquals("CN-0001", note.get("note_number").getAsString());
        assertEquals(iid, note.get("inv_id").getAsString());
        assertEquals(cid, note.get("cust_id").getAsString());
        assertEquals("CN-0001", ((CreditnoteAdapter) rv.getAdapter()).getMovies().get(0).getCreditNoteNo());
        View row = rowAt(rv, 0);
        assertEquals("Arun Stores", ((TextView) row.findViewById(R.id.snap_name)).getText().toString());
        assertEquals("Rs.500", ((TextView) row.findViewById(R.id.snap_amt)).getText().toString()); // the note's amount, not the invoice's 1050

        // A debit note against a vendor's purchase invoice: listed under Debit Note, and the Credit Note list keeps its one note.
        String sid = server.addDoc(bid, "supplier", json("name", "Kumar Steels", "display_name", "Kumar Steels", "mobile", "9800000002",
                "gst_status", "0", "bstate", "TAMIL NADU", "bcountry", "INDIA", "status", "1", "added_by", server.gid("uma@example.com")));
        JsonObject pinv = json("pinv_number", "KS/12", "pinv_date", LocalDate.now().toString(), "supplier_id", sid, "cust_id", sid,
                "cust_name", "Kumar Steels", "gst_type", "1", "num_items", "1", "total_amt", "1050", "status", "1");
        JsonObject pitem = json(cols); // as the purchase form stores its items: pinv_id, not inv_id
        pitem.remove("inv_id");
        pitem.addProperty("pinv_id", "0");
        JsonArray pitems = new JsonArray();
        pitems.add(pitem);
        pinv.add("items", pitems);
        server.addDoc(bid, "pinvoice", pinv);
        RecyclerView debits = createNote(main, "Debit Note", ManageSupplier.class, "Kumar Steels", "200");
        assertEquals("DN-0001", ((CreditnoteAdapter) debits.getAdapter()).getMovies().get(0).getCreditNoteNo());
        RecyclerView credits = Robolectric.buildActivity(ManageCreditNote.class, openTile(main, "Credit Note")).setup().get().findViewById(R.id.recyclerview);
        waitFor(() -> credits.getAdapter() != null && ((CreditnoteAdapter) credits.getAdapter()).getMovies().size() > 0);
        assertEquals(1, ((CreditnoteAdapter) credits.getAdapter()).getMovies().size());
    }

    @Test
    public void creditNoteAgainstAnInvoiceWithMoreItemsThanCharges() {
        server.addUser("veni@example.com", "Secret#42", "Veni", "9000000042");
        String bid = server.addBusiness("veni@example.com", "Veni Traders", "AAVPV4002A", "33AAVPV4002A1Z5", "TAMIL NADU");
        String cid = server.addDoc(bid, "customer", json("name", "Bala Stores", "display_name", "Bala Stores", "mobile", "9800000003",
                "gst_status", "0", "bstate", "TAMIL NADU", "bcountry", "INDIA", "same_address", "on", "status", "1"));
        JsonObject inv = json("inv_number", "INV-0001", "inv_date", LocalDate.now().toString(), "cust_id", cid, "cust_name", "Bala Stores",
                "gst_type", "1", "num_items", "2", "total_taxable_amt", "1000", "total_addvalue_amt", "50", "total_amt", "1050", "status", "1",
                "added_by", server.gid("veni@example.com"), "updated_on", "", "updated_by", "0");
        // Two items and one freight charge.
        JsonArray items = new JsonArray();
        for (String[] it : new String[][]{{"1", "Cotton Saree", "600"}, {"2", "Silk Saree", "400"}})
            items.add(json("id", it[0], "inv_id", "0", "sno", it[0], "item_scr", "0", "pid", it[0], "item_name", it[1], "item_description", "",
                    "item_code", "", "item_type", "1", "quantity", "1", "rate", it[2], "discount", "0", "taxable_amt", it[2], "non_taxable_amt", "0",
                    "gst_rate", "0", "igst_rate", "0", "cgst_rate", "0", "sgst_rate", "0", "igst_amt", "0", "cgst_amt", "0", "sgst_amt", "0",
                    "cess_amt", "0", "item_total_amt", it[2], "added_on", "", "added_by", "0", "updated_on", "", "updated_by", "0", "sku", "",
                    "status", "1", "extra_field", "0"));
        inv.add("items", items);
        JsonArray others = new JsonArray();
        others.add(json("id", "1", "charge_type", "Freight", "charge_value", "50", "status", "1"));
        inv.add("others", others);
        server.addDoc(bid, "invoice", inv);

        createNote(openFirstBusiness("veni@example.com", "Secret#42"), "Credit Note", ManageCustomer.class, "Bala Stores", "300");
        assertEquals("CN-0001", server.docs(bid, "note").get(0).get("note_number").getAsString());
    }

    /** Opens the note tile, picks the first party and its first invoice, creates the note for the amount; returns the list showing it. */
    private static RecyclerView createNote(MainActivity main, String tile, Class<? extends Activity> parties, String party, String amount) {
        Intent open = openTile(main, tile);
        assertEquals(tile, open.getAction());
        ManageCreditNote screen = Robolectric.buildActivity(ManageCreditNote.class, open).setup().get();
        TextView info = screen.findViewById(R.id.tv_info);
        String none = tile.toLowerCase();
        waitFor(() -> info.getText().toString().equals("No " + none + " found. Create your first " + none + "."));

        screen.findViewById(R.id.fab_branch).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.selectCustomer).performClick();
        pickFirst(screen, parties, R.id.lyt_parent, p -> p.findViewById(R.id.recyclerview));
        waitFor(() -> ((TextView) sheet.findViewById(R.id.inv_cust_name)).getText().toString().equals(party));

        sheet.findViewById(R.id.selectInv).performClick();
        pickFirst(screen, CustomerInvoiceActivity.class, R.id.lyt_parent, p -> p.findViewById(R.id.recyclerview));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.invDetailsLay).getVisibility());
        assertEquals("Rs.1050", ((TextView) sheet.findViewById(R.id.inv_amt)).getText().toString());
        waitFor(() -> screen.findViewById(R.id.progressbar).getVisibility() == View.GONE); // the invoice's details are in
        fill(sheet, R.id.amtEdt, amount);
        sheet.findViewById(R.id.createEstimateBtn).performClick();

        RecyclerView rv = screen.findViewById(R.id.recyclerview);
        waitFor(() -> ((CreditnoteAdapter) rv.getAdapter()).getMovies().size() == 1);
        return rv;
    }
}
