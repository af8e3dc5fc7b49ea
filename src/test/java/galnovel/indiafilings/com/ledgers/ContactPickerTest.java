package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.ManageCustomer;
import galnovel.indiafilings.com.ledgers.Activity.ManageSupplier;
import galnovel.indiafilings.com.ledgers.CreditNote.Activity.ManageCreditNote;
import galnovel.indiafilings.com.ledgers.Voucher.Acticity.CreateVoucherActivity;
import galnovel.indiafilings.com.ledgers.Voucher.Acticity.ManageVoucher;
import galnovel.indiafilings.com.ledgers.Voucher.Fragments.SuplierFragment;

/** Job C5: the customer and vendor pickers list what is stored, search narrows them and the picked row goes back to the caller
 *  (the contact picker's tabs: PhoneContactsTest). */
@Config(qualifiers = "h1600dp") // room for every row of the lists
public class ContactPickerTest extends StandInTest {

    /** The search of the pickers that have it in their tool bar. */
    private static final Function<Activity, SearchView> MENU_SEARCH =
            p -> (SearchView) ((Toolbar) p.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();

    /** In the picker the caller opened for a result: the stored rows, the search, a tap on the row left, the result handed back. */
    private static void searchAndPick(Activity caller, Class<? extends Activity> screen, Function<Activity, RecyclerView> list,
                                      Function<Activity, SearchView> search, String query, List<String> all, String picked) {
        IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(screen, asked.intent).setup().get();
        RecyclerView rv = list.apply(picker);
        waitForNames(rv, all.toArray(new String[0]));
        search.apply(picker).setQuery(query, false);
        waitForNames(rv, picked);
        rv.getChildAt(0).findViewById(R.id.lyt_parent).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(caller).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** Opens the note screen of the tile and its new-note sheet, then taps the sheet's party button. */
    private static ManageCreditNote noteScreen(MainActivity main, String tile) {
        ManageCreditNote screen = Robolectric.buildActivity(ManageCreditNote.class, openTile(main, tile)).setup().get();
        screen.findViewById(R.id.fab_branch).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.selectCustomer).performClick();
        return screen;
    }

    @Test
    public void customerAndVendorPickersSearchTheStoredListsAndHandBackThePickedRow() {
        server.addUser("ragu@example.com", "Secret#71", "Ragu", "9000000071");
        String bid = server.addBusiness("ragu@example.com", "Ragu Hardware", "AARPR7001A", "", "TAMIL NADU");
        String me = server.gid("ragu@example.com");
        for (String[] c : new String[][]{{"customer", "Arun Stores", "9800000001"}, {"customer", "Bala Traders", "9800000002"},
                {"supplier", "Chitra Steels", "9800000003"}, {"supplier", "Deepa Paper", "9800000004"}})
            server.addDoc(bid, c[0], json("name", c[1], "display_name", c[1], "mobile", c[2], "bstate", "TAMIL NADU", "bcountry", "INDIA",
                    "same_address", "on", "status", "1", "added_by", me));
        MainActivity main = openFirstBusiness("ragu@example.com", "Secret#71");

        // A credit note's customer: ManageCustomer (all customers, newest first).
        ManageCreditNote credit = noteScreen(main, "Credit Note");
        TextView creditName = ShadowDialog.getLatestDialog().findViewById(R.id.inv_cust_name);
        searchAndPick(credit, ManageCustomer.class, p -> p.findViewById(R.id.recyclerview), MENU_SEARCH, "bala", Arrays.asList("Bala Traders", "Arun Stores"), "Bala Traders");
        waitFor(() -> creditName.getText().toString().equals("Bala Traders"));

        // A debit note's vendor: ManageSupplier opened with the action "Supplier" (my vendors, by name).
        ManageCreditNote debit = noteScreen(main, "Debit Note");
        TextView debitName = ShadowDialog.getLatestDialog().findViewById(R.id.inv_cust_name);
        searchAndPick(debit, ManageSupplier.class, p -> p.findViewById(R.id.recyclerview), MENU_SEARCH, "deepa", Arrays.asList("Chitra Steels", "Deepa Paper"), "Deepa Paper");
        waitFor(() -> debitName.getText().toString().equals("Deepa Paper"));

        // A voucher's vendor: ManageVoucher (nothing in the tree starts the voucher form; it is run from its Intent).
        CreateVoucherActivity form = Robolectric.buildActivity(CreateVoucherActivity.class, new Intent(main, CreateVoucherActivity.class)).setup().get();
        fragment(form, SuplierFragment.class).getView().findViewById(R.id.selectcustomer).performClick();
        searchAndPick(form, ManageVoucher.class, p -> p.findViewById(R.id.recyclerview), MENU_SEARCH, "chitra", Arrays.asList("Chitra Steels", "Deepa Paper"), "Chitra Steels");
        TextView voucherName = fragment(form, SuplierFragment.class).getView().findViewById(R.id.inv_cust_name);
        waitFor(() -> voucherName.getText().toString().equals("Chitra Steels"));
    }
}
