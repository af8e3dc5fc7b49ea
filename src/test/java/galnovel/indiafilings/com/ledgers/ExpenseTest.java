package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.JsonObject;
import com.leinardi.android.speeddial.FabWithLabelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.ManageExpenses;
import galnovel.indiafilings.com.ledgers.Expense.Activity.ApproveExpense;
import galnovel.indiafilings.com.ledgers.Expense.Activity.CashLoadActivity;
import galnovel.indiafilings.com.ledgers.Expense.Activity.ManageFilterExpense;
import galnovel.indiafilings.com.ledgers.Expense.Activity.MoneyTransferActivity;
import galnovel.indiafilings.com.ledgers.Expense.Activity.NewClaimExpense;
import galnovel.indiafilings.com.ledgers.Expense.Activity.NewExpense;
import galnovel.indiafilings.com.ledgers.Expense.Fragments.EmployeeFragment;
import galnovel.indiafilings.com.ledgers.Expense.Fragments.ExpenseInformationFragment;
import galnovel.indiafilings.com.ledgers.Expense.Fragments.ExpenseStatusFragment;
import galnovel.indiafilings.com.ledgers.Expense.ManageExpense.PendingExpense;
import galnovel.indiafilings.com.ledgers.Expense.ManageExpense.PendingWithOthers;
import galnovel.indiafilings.com.ledgers.Expense.ManageExpense.Settlements;
import galnovel.indiafilings.com.ledgers.Wallet.Activity.ManageWallet;
import galnovel.indiafilings.com.ledgers.Wallet.Activity.WalletActivity;

/** Jobs E1 to E7: the expense module's dashboard, lists, approvals, forwarding, claims, cash loads and the wallet. */
@Config(qualifiers = "h2000dp") // room for the lists of the expense page
public class ExpenseTest extends StandInTest {

    /** Meena owns the business, Arun is an administrator (level 2), Bala an employee; the expense module is on. */
    private static String team(String n) {
        server.addUser("meena" + n + "@example.com", "Secret#e" + n, "Meena", "900001000" + n);
        server.addUser("arun" + n + "@example.com", "Secret#e" + n, "Arun", "900002000" + n);
        server.addUser("bala" + n + "@example.com", "Secret#e" + n, "Bala", "900003000" + n);
        String bid = server.addBusiness("meena" + n + "@example.com", "Meena Traders " + n, "AAMPM100" + n + "E", "", "TAMIL NADU");
        server.addMember(bid, "arun" + n + "@example.com", "2");
        server.addMember(bid, "bala" + n + "@example.com", "3");
        server.setModule(bid, "expense", "1");
        return bid;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Turns the dashboard to its EXPENSE page; returns the page's view once its balance is in. */
    private static View expensePage(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.container11)).setCurrentItem(2);
        View page = fragment(main, NewExpense.class).getView();
        waitFor(() -> text(page, R.id.balancetxt).length() > 0);
        return page;
    }

    /** Taps a button of the EXPENSE page and opens the screen it starts. */
    private static <T extends Activity> T tap(MainActivity main, int button, Class<T> screen) {
        expensePage(main).findViewById(button).performClick();
        return open(screen, nextStarted(main));
    }

    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    private static String text(Activity a, int id) { return text(a.findViewById(android.R.id.content), id); }

    private static RecyclerView list(FragmentActivity a, Class<? extends Fragment> tab) {
        return fragment(a, tab).getView().findViewById(R.id.recyclerview);
    }

    /** Name, amount and status badge of each shown row. */
    private static List<String> rows(RecyclerView rv) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (row.findViewById(R.id.parentLay).getVisibility() != View.VISIBLE) continue;
            String badge = "";
            for (int id : new int[]{R.id.appr, R.id.pend, R.id.disall})
                if (row.findViewById(id).getVisibility() == View.VISIBLE) badge = " | " + text(row, id);
            l.add(text(row, R.id.nameTv) + " | " + text(row, R.id.rsTv) + badge);
        }
        return l;
    }

    private static void assertRows(RecyclerView rv, String... expected) {
        try {
            waitFor(() -> rows(rv).equals(Arrays.asList(expected)));
        } catch (AssertionError e) {
            throw new AssertionError("rows " + rows(rv) + ", expected " + Arrays.asList(expected));
        }
    }

    /** Taps the row of the My Approvals tab, then the entry of the menu it opens. */
    private static void approvalAction(ManageFilterExpense lists, int row, String entry) {
        RecyclerView rv = list(lists, PendingWithOthers.class);
        waitFor(() -> rv.getChildCount() > row);
        rv.getChildAt(row).findViewById(R.id.parentLay).performClick();
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.rv10);
        waitFor(() -> menu.getChildCount() > 0 && menu.getChildCount() == menu.getAdapter().getItemCount());
        for (int i = 0; i < menu.getChildCount(); i++)
            if (text(menu.getChildAt(i), R.id.account_id).equals(entry)) menu.getChildAt(i).findViewById(R.id.AccountOne).performClick();
    }

    /** Opens the expense page the screen started and waits for its details. */
    private static ApproveExpense expense(Activity from) {
        ApproveExpense a = open(ApproveExpense.class, nextStarted(from));
        waitFor(() -> ((ViewPager) a.findViewById(R.id.inforViewpager)).getAdapter() != null);
        return a;
    }

    private static String title(ApproveExpense a) {
        return String.valueOf(((CollapsingToolbarLayout) a.findViewById(R.id.collapsing)).getTitle());
    }

    /** Status, amount, type and date the Information tab shows. */
    private static String information(ApproveExpense a) {
        View v = fragment(a, ExpenseInformationFragment.class).getView();
        return text(v, R.id.tv_status) + " | " + text(v, R.id.tv_amt) + " | " + text(v, R.id.tv_exptype) + " | " + text(v, R.id.tv_date);
    }

    /** Picks the speed dial action; for approve / reject, writes the notes and confirms the dialog. */
    private static void speedDial(ApproveExpense a, int action, String notes) {
        ViewGroup dial = a.findViewById(R.id.speedDial);
        for (int i = 0; i < dial.getChildCount(); i++)
            if (dial.getChildAt(i) instanceof FabWithLabelView
                    && ((FabWithLabelView) dial.getChildAt(i)).getSpeedDialActionItem().getId() == action)
                ((FabWithLabelView) dial.getChildAt(i)).getFab().performClick();
        if (notes == null) return;
        Dialog d = ShadowDialog.getLatestDialog();
        fill(d, R.id.input_edit, notes);
        d.findViewById(R.id.crane_ok).performClick();
    }

    /** Taps the co-worker of the co-worker picker; returns the picker's names. */
    private static List<String> pickCoworker(MoneyTransferActivity picker, String name) {
        waitFor(() -> picker.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof EmployeeFragment && f.getView() != null));
        RecyclerView rv = fragment(picker, EmployeeFragment.class).getView().findViewById(R.id.employee_recyclerview);
        waitFor(() -> rv.getChildCount() > 0 && rv.getChildCount() == rv.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) names.add(text(rv.getChildAt(i), R.id.name));
        rv.getChildAt(names.indexOf(name)).findViewById(R.id.itemLayout).performClick();
        return names;
    }

    /** Fills and submits the cash load / settle form a co-worker tap opened. */
    private static void cash(Activity picker, String mode, String amount) {
        CashLoadActivity form = open(CashLoadActivity.class, nextStarted(picker));
        assertEquals(mode, text(form, R.id.claim_type));
        ((EditText) form.findViewById(R.id.claim_amount)).setText(amount);
        form.findViewById(R.id.claim_submit).performClick();
        waitFor(form::isFinishing);
        assertEquals(mode + " saved successfully", ShadowToast.getTextOfLatestToast());
    }

    private static JsonObject stored(String bid, String id) {
        return server.docs(bid, "expense").stream().filter(d -> d.get("id").getAsString().equals(id)).findFirst().get();
    }

    @Test
    public void dashboardShowsTheBalanceCountsAndApprovalsWaiting() {
        String bid = team("1");
        server.addExpense(bid, "arun1@example.com", "arun1@example.com", "0", "fuel", "300");
        server.addExpense(bid, "meena1@example.com", "arun1@example.com", "3", "Cash Load", "2000");
        server.addExpense(bid, "bala1@example.com", "bala1@example.com", "0", "food", "450");

        View page = expensePage(openFirstBusiness("arun1@example.com", "Secret#e1"));
        TextView balance = page.findViewById(R.id.balancetxt);
        assertEquals("Rs. (2000)", balance.getText().toString());
        assertEquals(Color.RED, balance.getCurrentTextColor());
        assertEquals("0", text(page, R.id.appr));
        assertEquals("0", text(page, R.id.disall));
        assertRows(page.findViewById(R.id.rv46), "Bala | Rs. 450.00 | Pending");
        assertEquals(View.GONE, page.findViewById(R.id.tv_no_recent_transaction).getVisibility());
    }

    @Test
    public void listsShowMyExpensesMyApprovalsAndAnEmptySettlementsTab() {
        String bid = team("2");
        server.addExpense(bid, "arun2@example.com", "arun2@example.com", "0", "fuel", "300");
        server.addExpense(bid, "bala2@example.com", "bala2@example.com", "0", "food", "450");

        ManageFilterExpense lists = tap(openFirstBusiness("arun2@example.com", "Secret#e2"), R.id.seeAllBtn, ManageFilterExpense.class);
        assertEquals(1, ((ViewPager) lists.findViewById(R.id.container11)).getCurrentItem());
        assertRows(list(lists, PendingWithOthers.class), "Bala | Rs. 450.00 | Pending");
        assertRows(list(lists, PendingExpense.class), "fuel | Rs. 300.00 | Pending");
        View settlements = fragment(lists, Settlements.class).getView();
        waitFor(() -> text(settlements, R.id.tv_info).equals("No expense found."));
        assertEquals(View.VISIBLE, settlements.findViewById(R.id.nolay).getVisibility());
    }

    @Test
    public void approverApprovesOneExpenseAndRejectsAnotherWithNotes() {
        String bid = team("3");
        String fuel = server.addExpense(bid, "arun3@example.com", "arun3@example.com", "0", "fuel", "300");
        String food = server.addExpense(bid, "arun3@example.com", "arun3@example.com", "0", "food", "120");
        MainActivity main = openFirstBusiness("meena3@example.com", "Secret#e3");
        ManageFilterExpense lists = tap(main, R.id.btn_pendapp, ManageFilterExpense.class);
        assertRows(list(lists, PendingWithOthers.class), "Arun | Rs. 120.00 | Pending", "Arun | Rs. 300.00 | Pending");

        approvalAction(lists, 1, "View");
        ApproveExpense page = expense(lists);
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));
        assertEquals("Pending", title(page));
        assertEquals("Pending | 300.00 | fuel | " + today, information(page));
        speedDial(page, R.id.approve, "Bill checked");
        ApproveExpense approved = expense(page);
        assertEquals("MyApprovals", title(approved));
        assertEquals("Approved | 300.00 | fuel | " + today, information(approved));

        approvalAction(lists, 0, "View");
        ApproveExpense other = expense(lists);
        speedDial(other, R.id.reject, "Not a business expense");
        ApproveExpense rejected = expense(other);
        assertEquals("Rejected", title(rejected));
        assertEquals("Disallowed | 120.00 | food | " + today, information(rejected));
        assertEquals("Bill checked", stored(bid, fuel).getAsJsonArray("waiting").get(0).getAsJsonObject().get("notes").getAsString());
        assertEquals("Not a business expense", stored(bid, food).getAsJsonArray("waiting").get(0).getAsJsonObject().get("notes").getAsString());

        rejected.onBackPressed();
        ManageFilterExpense again = open(ManageFilterExpense.class, startedFor(rejected, ManageFilterExpense.class));
        assertRows(list(again, PendingWithOthers.class), "Arun | Rs. 120.00 | Rejected", "Arun | Rs. 300.00 | Approved");

        openTile(main, "Logout");
        View arun = expensePage(openFirstBusiness("arun3@example.com", "Secret#e3"));
        assertEquals("Rs. 300", text(arun, R.id.balancetxt));
        assertEquals("1", text(arun, R.id.appr));
        assertEquals("1", text(arun, R.id.disall));
    }

    @Test
    public void approvalsListApprovesWithNotesOnlyWhenNotesAreWritten() {
        String bid = team("9");
        String fuel = server.addExpense(bid, "arun9@example.com", "arun9@example.com", "0", "fuel", "300");
        ManageFilterExpense lists = tap(openFirstBusiness("meena9@example.com", "Secret#e9"), R.id.btn_pendapp, ManageFilterExpense.class);
        approvalAction(lists, 0, "Approve with notes");
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.crane_ok).performClick();
        assertEquals("Please enter notes", String.valueOf(((EditText) d.findViewById(R.id.input_edit)).getError()));
        assertTrue(d.isShowing());
        fill(d, R.id.input_edit, "Checked");
        d.findViewById(R.id.crane_ok).performClick();
        ManageFilterExpense again = open(ManageFilterExpense.class, nextStarted(lists));
        assertRows(list(again, PendingWithOthers.class), "Arun | Rs. 300.00 | Approved");
        assertEquals("1", stored(bid, fuel).get("approvedstatus").getAsString());
    }

    @Test
    public void approverForwardsAnExpenseToACoworkerButNotToTheClaimant() {
        String bid = team("4");
        String fuel = server.addExpense(bid, "arun4@example.com", "arun4@example.com", "0", "fuel", "300");
        ManageFilterExpense lists = tap(openFirstBusiness("meena4@example.com", "Secret#e4"), R.id.btn_pendapp, ManageFilterExpense.class);
        approvalAction(lists, 0, "View");
        ApproveExpense page = expense(lists);
        speedDial(page, R.id.addApprove, null);

        MoneyTransferActivity picker = open(MoneyTransferActivity.class, nextStarted(page));
        assertEquals(Arrays.asList("Arun", "Bala"), pickCoworker(picker, "Arun"));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Add Approval ", ((TextView) d.findViewById(R.id.alertmessage)).getText().toString());
        fill(d, R.id.input_edit, "Please check");
        d.findViewById(R.id.crane_ok).performClick();
        waitFor(() -> d.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertTrue(d.isShowing());
        assertNull(shadowOf(picker).getNextStartedActivity());
        d.findViewById(R.id.crane_cancel).performClick();

        pickCoworker(picker, "Bala");
        Dialog d2 = ShadowDialog.getLatestDialog();
        fill(d2, R.id.input_edit, "Please check");
        d2.findViewById(R.id.crane_ok).performClick();
        ApproveExpense forwarded = expense(picker);
        assertFalse(d2.isShowing());
        ((ViewPager) forwarded.findViewById(R.id.inforViewpager)).setCurrentItem(1);
        RecyclerView waiting = fragment(forwarded, ExpenseStatusFragment.class).getView().findViewById(R.id.waitingList);
        waitFor(() -> waiting.getChildCount() == 2);
        assertEquals(Arrays.asList("Meena Pending", "Bala Pending"), Arrays.asList(
                text(waiting.getChildAt(0), R.id.nameTv) + " " + text(waiting.getChildAt(0), R.id.statusTv),
                text(waiting.getChildAt(1), R.id.nameTv) + " " + text(waiting.getChildAt(1), R.id.statusTv)));
        assertEquals("Please check", stored(bid, fuel).getAsJsonArray("waiting").get(1).getAsJsonObject().get("notes").getAsString());
    }

    @Test
    public void claimForACoworkerWithItsBillNeedsAnAmountAndWaitsForApproval() throws Exception {
        String bid = team("5");
        MainActivity main = openFirstBusiness("meena5@example.com", "Secret#e5");
        RecyclerView grid = expensePage(main).findViewById(R.id.expenseGrid);
        assertEquals("Cash", text(grid.getChildAt(0), R.id.expenseTv));
        grid.getChildAt(0).findViewById(R.id.imgUserImage).performClick();
        MoneyTransferActivity picker = open(MoneyTransferActivity.class, nextStarted(main));
        assertEquals(Arrays.asList("Arun", "Bala"), pickCoworker(picker, "Arun"));

        NewClaimExpense form = open(NewClaimExpense.class, nextStarted(picker));
        assertEquals("Money Transfer", text(form, R.id.claim_type));
        form.findViewById(R.id.claim_submit).performClick();
        assertEquals("Enter the amount", String.valueOf(((EditText) form.findViewById(R.id.claim_amount)).getError()));
        form.findViewById(R.id.claim_receipt).performClick();
        IntentForResult picked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picked.intent.getAction());
        Uri bill = Uri.parse("content://media.documents/bill.jpg");
        shadowOf(form.getContentResolver()).registerInputStream(bill, new ByteArrayInputStream("JPEG bill".getBytes(StandardCharsets.UTF_8)));
        shadowOf(form).receiveResult(picked.intent, Activity.RESULT_OK, new Intent().setData(bill));
        assertEquals("bill.jpg", text(form, R.id.claim_receipt));
        assertTrue(server.docs(bid, "expense").isEmpty());

        ((EditText) form.findViewById(R.id.claim_amount)).setText("750");
        ((EditText) form.findViewById(R.id.claim_notes)).setText("Courier charges");
        form.findViewById(R.id.claim_submit).performClick();
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("Expense claimed successfully", ShadowToast.getTextOfLatestToast());
        JsonObject claim = server.docs(bid, "expense").get(0);
        assertEquals(Arrays.asList("Arun", server.gid("meena5@example.com"), "Money Transfer", "750.00", "Courier charges"),
                Arrays.asList(claim.get("name").getAsString(), claim.get("by").getAsString(), claim.get("expensetype").getAsString(),
                        claim.get("amount").getAsString(), claim.get("request_notes").getAsString()));
        assertTrue(claim.get("imagefile").getAsString().endsWith("-bill.jpg"));
        assertEquals("JPEG bill", ViewDocumentTest.fetch(claim.get("img").getAsString())); // the stored bill, not a placeholder

        // The claim returns to the dashboard's EXPENSE page; the user's own Fuel claim from there is the user's.
        MainActivity back = open(MainActivity.class, startedFor(form, MainActivity.class));
        assertEquals(2, ((ViewPager) back.findViewById(R.id.container11)).getCurrentItem());
        View page = expensePage(back);
        assertRows(page.findViewById(R.id.rv46), "Arun | Rs. 750.00 | Pending");
        RecyclerView tiles = page.findViewById(R.id.expenseGrid);
        for (int i = 0; i < tiles.getChildCount(); i++)
            if (text(tiles.getChildAt(i), R.id.expenseTv).equals("Fuel")) tiles.getChildAt(i).findViewById(R.id.imgUserImage).performClick();
        NewClaimExpense own = open(NewClaimExpense.class, nextStarted(back));
        ((EditText) own.findViewById(R.id.claim_amount)).setText("120");
        own.findViewById(R.id.claim_submit).performClick();
        waitFor(own::isFinishing);
        JsonObject fuel = server.docs(bid, "expense").get(1);
        assertEquals(Arrays.asList("Meena", "fuel"), Arrays.asList(fuel.get("name").getAsString(), fuel.get("expensetype").getAsString()));
        startedFor(own, MainActivity.class);
    }

    @Test
    public void cashIsLoadedToAndSettledWithACoworker() {
        team("6");
        MainActivity main = openFirstBusiness("meena6@example.com", "Secret#e6");
        MoneyTransferActivity picker = tap(main, R.id.loadCashBtn, MoneyTransferActivity.class);
        pickCoworker(picker, "Arun");
        cash(picker, "Cash Load", "2000");

        main = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        picker = tap(main, R.id.settleCashBtn, MoneyTransferActivity.class);
        pickCoworker(picker, "Arun");
        cash(picker, "Cash Settle", "500");

        main = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        ManageFilterExpense lists = tap(main, R.id.seeAllBtn, ManageFilterExpense.class);
        ((ViewPager) lists.findViewById(R.id.container11)).setCurrentItem(2);
        assertRows(list(lists, Settlements.class), "Cash Settle | Rs. 500.00 | Approved", "Cash Load | Rs. 2000.00 | Approved");
    }

    @Test
    public void manageExpensesListsTheStoredExpenses() {
        String bid = team("7");
        server.addExpense(bid, "arun7@example.com", "arun7@example.com", "0", "fuel", "300");
        server.addExpense(bid, "meena7@example.com", "arun7@example.com", "3", "Cash Load", "1000");
        server.addExpense(bid, "bala7@example.com", "bala7@example.com", "0", "food", "450");
        MainActivity main = openFirstBusiness("arun7@example.com", "Secret#e7");
        // Nothing in the program starts this screen: it runs from its own intent.
        ManageExpenses screen = open(ManageExpenses.class, new Intent(main, ManageExpenses.class));
        assertRows(screen.findViewById(R.id.recyclerview), "Cash Load | Rs. 1000.00 | Approved", "fuel | Rs. 300.00 | Pending");
    }

    @Test
    public void walletShowsTheBalanceAndTransactionsAndACashLoadChangesIt() {
        String bid = team("8");
        server.addExpense(bid, "meena8@example.com", "arun8@example.com", "3", "Cash Load", "2000");
        MainActivity main = openFirstBusiness("arun8@example.com", "Secret#e8");
        // Nothing in the program starts the wallet: it runs from its own intent.
        WalletActivity wallet = open(WalletActivity.class, new Intent(main, WalletActivity.class));
        waitFor(() -> text(wallet, R.id.balancetxt).equals("Rs.2000.00"));
        assertEquals("Cash Balance- Arun", text(wallet, R.id.balanceTv));
        assertRows(wallet.findViewById(R.id.rv46), "Cash Load | Rs. 2000.00");

        MoneyTransferActivity picker = tap(main, R.id.loadCashBtn, MoneyTransferActivity.class);
        assertEquals(Arrays.asList("Bala", "Meena"), pickCoworker(picker, "Bala"));
        cash(picker, "Cash Load", "500");

        WalletActivity again = open(WalletActivity.class, new Intent(main, WalletActivity.class));
        waitFor(() -> text(again, R.id.balancetxt).equals("Rs.1500.00"));
        assertRows(again.findViewById(R.id.rv46), "Cash Load | Rs. -500.00", "Cash Load | Rs. 2000.00");
        again.findViewById(R.id.seeAllBtn).performClick();
        ManageWallet all = open(ManageWallet.class, nextStarted(again));
        assertRows(all.findViewById(R.id.recyclerview), "Cash Load | Rs. -500.00", "Cash Load | Rs. 2000.00");
    }
}
