package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.NewBanking;
import galnovel.indiafilings.com.ledgers.banking.Activity.Add_Banking;
import galnovel.indiafilings.com.ledgers.banking.Activity.BankStatement;
import galnovel.indiafilings.com.ledgers.banking.Activity.ConnectingBanking;
import galnovel.indiafilings.com.ledgers.banking.Activity.Current_Account_open;
import galnovel.indiafilings.com.ledgers.banking.Activity.InitiateTransferActivity;
import galnovel.indiafilings.com.ledgers.banking.Activity.ManageTransactions;
import galnovel.indiafilings.com.ledgers.banking.Activity.NEFT_IMPS_OTP;
import galnovel.indiafilings.com.ledgers.banking.Activity.NewActivity;
import galnovel.indiafilings.com.ledgers.banking.Activity.NewFundTransfer;
import galnovel.indiafilings.com.ledgers.banking.Activity.SecondPageFragment;
import galnovel.indiafilings.com.ledgers.banking.Activity.Select_contacts;
import galnovel.indiafilings.com.ledgers.banking.Activity.Viewtransaction;
import galnovel.indiafilings.com.ledgers.banking.Fragments.AddBank_Fragment;
import galnovel.indiafilings.com.ledgers.banking.Fragments.Cancelled;
import galnovel.indiafilings.com.ledgers.banking.Fragments.CustomDialogFragment;
import galnovel.indiafilings.com.ledgers.banking.Fragments.Failed;
import galnovel.indiafilings.com.ledgers.banking.Fragments.Initiated;
import galnovel.indiafilings.com.ledgers.banking.Fragments.LinkcorpBank_fragment;
import galnovel.indiafilings.com.ledgers.banking.Fragments.MoneyTransferFragment;
import galnovel.indiafilings.com.ledgers.banking.Fragments.NotInitiated;
import galnovel.indiafilings.com.ledgers.banking.Fragments.OTPSent;
import galnovel.indiafilings.com.ledgers.banking.Fragments.Pending;
import galnovel.indiafilings.com.ledgers.banking.Fragments.Success;
import galnovel.indiafilings.com.ledgers.banking.Fragments.Suspect;
import stubserver.Banking;

/** Jobs B1-B7: connected banking from the BANKING page, against the stand-in bank. */
public class BankingTest extends StandInTest {
    private static int people = 0;

    /** A business whose owner "who" signs in with Secret#who, and its corporate user WHOCORP/WHOUSER with an account at the bank. */
    private static String business(String who, String account, String balance) {
        server.addUser(who + "@example.com", "Secret#" + who, who, "90000001" + (10 + ++people));
        String bid = server.addBusiness(who + "@example.com", who + " Traders", String.format("AAAP%C%04dA", who.charAt(0), people), "", "TAMIL NADU");
        server.banking().openAccount(who.toUpperCase() + "CORP", who.toUpperCase() + "USER", account, (who + " Traders").toUpperCase(), balance);
        return bid;
    }

    private static String linked(String who, String account, String balance) {
        String bid = business(who, account, balance);
        server.banking().link(bid, who.toUpperCase() + "CORP", who.toUpperCase() + "USER", account);
        return bid;
    }

    /** Turns the dashboard to its BANKING page (again), which loads it; returns the page. */
    private static View bankingPage(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.container11);
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        return fragment(main, NewBanking.class).getView();
    }

    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    private static String text(Activity a, int id) { return text(a.getWindow().getDecorView(), id); }

    private static void type(View v, int id, String text) { ((EditText) v.findViewById(id)).setText(text); }

    private static void waitForToast(String text) { waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())); }

    /** The texts of the views with the ids, joined by " ", for every row of the list. */
    @SuppressWarnings("unchecked")
    private static List<String> rows(RecyclerView rv, int... ids) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        for (int i = 0; a != null && i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            List<String> t = new ArrayList<>();
            for (int id : ids) t.add(((TextView) h.itemView.findViewById(id)).getText().toString());
            out.add(String.join(" ", t));
        }
        return out;
    }

    /** Taps the clickable view of the list row whose text view shows the text. */
    @SuppressWarnings("unchecked")
    private static void tapRow(RecyclerView rv, int textId, String text, int clickId) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            if (((TextView) h.itemView.findViewById(textId)).getText().toString().equals(text)) {
                h.itemView.findViewById(clickId).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the entry of the list dialog shown last. */
    private static void pick(String entry) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i).toString().equals(entry)) { list.performItemClick(null, i, i); return; }
        throw new AssertionError("no entry " + entry);
    }

    /** Answers the question of the dialog shown last with OK. */
    private static void confirm(String question) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(question, text(d.getWindow().getDecorView(), R.id.alertmessage));
        d.findViewById(R.id.crane_ok).performClick();
    }

    /** From the BANKING page: pay-to picker, payee type, then the payee's row of Select_contacts; returns the transfer screen. */
    private static NewActivity payTo(MainActivity main, View page, String kind, String payee) {
        page.findViewById(R.id.sendmoney2).performClick();
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.rv10), R.id.account_id, kind, R.id.AccountOne);
        Select_contacts picker = Robolectric.buildActivity(Select_contacts.class, nextStarted(main)).setup().get();
        RecyclerView rv = picker.findViewById(R.id.recyclerview);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        tapRow(rv, R.id.snap_name, payee, R.id.lyt_parent);
        return Robolectric.buildActivity(NewActivity.class, nextStarted(picker)).setup().get();
    }

    /** Enters the OTP the bank sent on the OTP screen and waits for it to close with RESULT_OK. */
    private static void confirmOtp(NEFT_IMPS_OTP otp, String tid) {
        String sent = server.banking().otp(tid);
        type(otp.getWindow().getDecorView(), R.id.otp_input, sent.equals("000000") ? "111111" : "000000");
        otp.findViewById(R.id.otp_submit).performClick();
        waitForToast("Invalid OTP");
        assertFalse(otp.isFinishing());
        type(otp.getWindow().getDecorView(), R.id.otp_input, sent);
        otp.findViewById(R.id.otp_submit).performClick();
        waitFor(otp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(otp).getResultCode());
    }

    @Test
    public void linkingCorporateBankingAndAnAccountShowsTheAccountOnTheBankingPage() {
        business("ravi", "000405000001", "0");
        MainActivity main = openFirstBusiness("ravi@example.com", "Secret#ravi");
        View page = bankingPage(main);
        Button link = page.findViewById(R.id.linkicici), add = page.findViewById(R.id.addacc);
        waitFor(() -> link.getVisibility() == View.VISIBLE && text(page, R.id.linkicici).equals("START CONNECTED BANKING"));
        assertEquals(View.GONE, page.findViewById(R.id.banklay).getVisibility());
        page.findViewById(R.id.sendmoney).performClick();
        assertEquals("Account number is not available", ShadowToast.getTextOfLatestToast());

        link.performClick();
        Intent started = nextStarted(main);
        assertEquals("0", started.getStringExtra("pos"));
        ConnectingBanking connect = Robolectric.buildActivity(ConnectingBanking.class, started).setup().get();
        View form = fragment(connect, LinkcorpBank_fragment.class).getView();
        form.findViewById(R.id.button4).performClick();
        assertEquals("Please enter corporate id.", ShadowToast.getTextOfLatestToast());
        type(form, R.id.corpId_Edit, "RAVICORP");
        type(form, R.id.userId_edit, "RAVIADMIN");
        form.findViewById(R.id.button4).performClick();
        waitForToast("Invalid corporate id or user id");
        type(form, R.id.userId_edit, "RAVIUSER");
        form.findViewById(R.id.button4).performClick();
        Intent bankPage = nextStarted(connect);
        assertEquals(SecondPageFragment.class.getName(), bankPage.getComponent().getClassName());
        String url = bankPage.getStringExtra("url");
        assertTrue(url, url.matches(java.util.regex.Pattern.quote(server.url() + "/icici/connect?urn=") + "URN\\d+"));
        assertTrue(connect.isFinishing());
        SecondPageFragment portal = Robolectric.buildActivity(SecondPageFragment.class, bankPage).setup().get();
        assertEquals(url, shadowOf((WebView) portal.findViewById(R.id.webView1)).getLastLoadedUrl());

        // Registered without an account: the page offers to add one.
        bankingPage(main);
        waitFor(() -> add.getVisibility() == View.VISIBLE && link.getVisibility() == View.GONE);
        assertEquals("RAVICORP RAVIUSER", text(page, R.id.corptype));
        assertEquals(url.substring(url.indexOf("URN")), preferences("Bank_Details").getString("urn", ""));
        add.performClick();
        started = nextStarted(main);
        assertEquals("1", started.getStringExtra("pos"));
        connect = Robolectric.buildActivity(ConnectingBanking.class, started).setup().get();
        assertEquals(1, ((ViewPager) connect.findViewById(R.id.container11)).getCurrentItem());
        form = fragment(connect, AddBank_Fragment.class).getView();
        assertEquals("RAVICORP RAVIUSER", text(form, R.id.businessaddbtn));
        form.findViewById(R.id.button4).performClick();
        assertEquals("Please enter Account Name.", ShadowToast.getTextOfLatestToast());
        type(form, R.id.accName, "Ravi Traders");
        type(form, R.id.accNumedit, "000405009999");
        form.findViewById(R.id.button4).performClick();
        waitForToast("Account 000405009999 does not belong to corporate id RAVICORP");
        type(form, R.id.accNumedit, "000405000001");
        form.findViewById(R.id.button4).performClick();
        waitForToast("Account verified successfully");
        assertTrue(connect.isFinishing());

        // The page shows the linked account, its balance and no transactions today; nothing to send.
        bankingPage(main);
        waitFor(() -> page.findViewById(R.id.banklay).getVisibility() == View.VISIBLE && text(page, R.id.setBalanceAmount).equals("Rs. 0"));
        assertEquals("000405000001", text(page, R.id.acctype));
        assertEquals("RAVI TRADERS", text(page, R.id.accnum));
        assertEquals(View.VISIBLE, page.findViewById(R.id.recenttxt).getVisibility());
        page.findViewById(R.id.sendmoney).performClick();
        assertEquals("No amount is available in your account to send payment", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statementListsTheBanksEntriesByDateRangeAndTypeAndSyncs() {
        String acc = "000405000002", today = LocalDate.now().toString(), yesterday = LocalDate.now().minusDays(1).toString();
        linked("meena", acc, "20000");
        Banking bank = server.banking();
        bank.post(acc, "CR", "1200", "NEFT from Arun Stores", today);
        bank.post(acc, "DR", "300", "Bank charges", today);
        bank.post(acc, "CR", "500", "UPI from Kavi", yesterday);
        bank.post(acc, "DR", "700", "Rent", yesterday);
        MainActivity main = openFirstBusiness("meena@example.com", "Secret#meena");
        View page = bankingPage(main);
        waitFor(() -> text(page, R.id.setBalanceAmount).equals("Rs. 20700"));
        RecyclerView recent = page.findViewById(R.id.rv46);
        waitFor(() -> rows(recent, R.id.snap_amt, R.id.snap_name).equals(Arrays.asList("- 300 Bank charges", "+ 1200 NEFT from Arun Stores")));

        page.findViewById(R.id.seeallaccount).performClick();
        Intent open = nextStarted(main);
        assertEquals(acc, open.getStringExtra("accnum"));
        BankStatement statement = Robolectric.buildActivity(BankStatement.class, open).setup().get();
        assertNotNull(((Toolbar) statement.findViewById(R.id.backdrop_tool2)).getNavigationIcon()); // the filter toggle shows from the start
        RecyclerView rv = statement.findViewById(R.id.recyclerview);
        waitFor(() -> rows(rv, R.id.snap_amt, R.id.snap_name).equals(Arrays.asList("- 300 Bank charges", "+ 1200 NEFT from Arun Stores")));

        // Credit only, yesterday.
        ((CheckBox) statement.findViewById(R.id.creditcheckbox)).setChecked(true);
        RadioGroup range = statement.findViewById(R.id.raiogroup);
        for (int i = 0; i < range.getChildCount(); i++)
            if (((RadioButton) range.getChildAt(i)).getText().toString().equals("Yesterday")) range.getChildAt(i).performClick();
        waitFor(() -> rows(rv, R.id.snap_amt, R.id.snap_name).equals(Collections.singletonList("+ 500 UPI from Kavi")));
        // Debit only: closing the filter reloads.
        ((CheckBox) statement.findViewById(R.id.creditcheckbox)).setChecked(false);
        ((CheckBox) statement.findViewById(R.id.debitcheckbox)).setChecked(true);
        Toolbar bar = statement.findViewById(R.id.backdrop_tool2);
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        waitFor(() -> rows(rv, R.id.snap_amt, R.id.snap_name).equals(Collections.singletonList("- 700 Rent")));

        shadowOf(statement).clickMenuItem(R.id.refresh);
        waitForToast("Statement synced: 5 entries");
    }

    @Test
    public void sendMoneyToAVendorPickedFromTheListCreatesAPaymentRequest() {
        String acc = "000405000003";
        String bid = linked("arul", acc, "90000");
        String vendor = server.addDoc(bid, "supplier", json("name", "Sri Ganesh Agencies", "mobile", "9800000031", "email", "ganesh@example.com",
                "bank_acc_name", "SRI GANESH AGENCIES", "bank_acc_no", "30012345678", "bank_name", "STATE BANK OF INDIA", "branch_name", "ANNA NAGAR",
                "ifsc_code", "SBIN0001234", "status", "1"));
        MainActivity main = openFirstBusiness("arul@example.com", "Secret#arul");
        View page = bankingPage(main);
        waitFor(() -> text(page, R.id.setBalanceAmount).equals("Rs. 90000"));
        page.findViewById(R.id.sendmoney).performClick();
        IntentForResult send = shadowOf(main).getNextStartedActivityForResult();
        NewFundTransfer form = Robolectric.buildActivity(NewFundTransfer.class, send.intent).setup().get();
        form.findViewById(R.id.submit).performClick();
        assertEquals("Please enter amount.", ShadowToast.getTextOfLatestToast());

        // The payee comes back from the picker the form opened for a result.
        form.findViewById(R.id.selecttext).performClick();
        pick("Vendor");
        IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals("2", asked.intent.getStringExtra("type"));
        Select_contacts picker = Robolectric.buildActivity(Select_contacts.class, asked.intent).setup().get();
        shadowOf(picker).setCallingActivity(form.getComponentName());
        RecyclerView rv = picker.findViewById(R.id.recyclerview);
        waitFor(() -> rows(rv, R.id.snap_name).equals(Collections.singletonList("Sri Ganesh Agencies")));
        while (shadowOf(picker).getNextStartedActivity() != null) ;
        tapRow(rv, R.id.snap_name, "Sri Ganesh Agencies", R.id.lyt_parent);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitFor(() -> text(form, R.id.accoutno).equals("30012345678"));
        assertEquals("SRI GANESH AGENCIES", text(form, R.id.payeetext));
        assertEquals("SBIN0001234", text(form, R.id.ifsc_code));
        assertEquals("Sri Ganesh Agencies", text(form, R.id.custext));

        type(form.getWindow().getDecorView(), R.id.amount, "15000");
        type(form.getWindow().getDecorView(), R.id.remarks, "Bill 12");
        waitFor(() -> form.findViewById(R.id.progress_bar2).getVisibility() == View.GONE);
        form.findViewById(R.id.submit).performClick();
        pick("IMPS - Only for transactions below Rs.2 lakhs");
        waitFor(form::isFinishing);
        assertEquals("Transfer initiated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        JsonObject request = server.docs(bid, "banktransfer").get(0);
        for (String[] kv : new String[][]{{"payee", "SRI GANESH AGENCIES"}, {"credit_account", "30012345678"}, {"ifsc", "SBIN0001234"},
                {"amount", "15000"}, {"type", "IFS"}, {"remark", "Bill 12"}, {"debit_account", acc}, {"contact_type", "2"},
                {"contact_id", vendor}, {"txnstatus", "0"}})
            assertEquals(kv[0], kv[1], request.get(kv[0]).getAsString());

        // Back on the page, which reloads: not initiated yet, so the balance stands.
        shadowOf(main).receiveResult(send.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> text(page, R.id.setBalanceAmount).equals("Rs. 90000"));
    }

    @Test
    public void initiateTransferTakesThePayeeFromTheList() {
        String bid = business("bala", "000405000007", "0");
        server.addDoc(bid, "customer", json("name", "Arun Stores", "mobile", "9800000071", "status", "1"));
        openFirstBusiness("bala@example.com", "Secret#bala");
        InitiateTransferActivity form = Robolectric.buildActivity(InitiateTransferActivity.class).setup().get();
        form.findViewById(R.id.verify_btn).performClick();
        assertEquals("Please enter Payee name and amount", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.selecttext).performClick();
        pick("Customer");
        form.findViewById(R.id.verify_btn).performClick();
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());
        type(form.getWindow().getDecorView(), R.id.amount, "5000");
        form.findViewById(R.id.verify_btn).performClick();
        IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals("1", asked.intent.getStringExtra("type"));
        Select_contacts picker = Robolectric.buildActivity(Select_contacts.class, asked.intent).setup().get();
        shadowOf(picker).setCallingActivity(form.getComponentName());
        RecyclerView rv = picker.findViewById(R.id.recyclerview);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        tapRow(rv, R.id.snap_name, "Arun Stores", R.id.lyt_parent);
        shadowOf(form).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Arun Stores", text(form, R.id.selecttext));
    }

    @Test
    public void payingACustomerIsConfirmedByTheOtpAndTheBalanceAndStatementFollow() {
        String acc = "000405000004";
        String bid = linked("kala", acc, "50000");
        String customer = server.addDoc(bid, "customer", json("name", "Arun Stores", "mobile", "9800000041", "email", "arun@example.com",
                "bank_acc_name", "ARUN STORES", "bank_acc_no", "50100200300", "ifsc_code", "IDIB000T012", "branch_name", "T NAGAR", "status", "1"));
        MainActivity main = openFirstBusiness("kala@example.com", "Secret#kala");
        View page = bankingPage(main);
        waitFor(() -> text(page, R.id.setBalanceAmount).equals("Rs. 50000"));
        NewActivity transfer = payTo(main, page, "Customer", "Arun Stores");
        View form = fragment(transfer, MoneyTransferFragment.class).getView();
        assertEquals("Arun Stores", text(form, R.id.nameTv));
        waitFor(() -> text(form, R.id.accNoTv).equals("50100200300"));
        pick("50100200300");
        assertEquals("IDIB000T012", text(form, R.id.ifscTv));
        assertEquals("ICICI Payment by kala", text(form, R.id.remarks));
        waitFor(() -> form.findViewById(R.id.progress_bar2).getVisibility() == View.GONE);
        type(form, R.id.amtEdt, "2500");
        form.findViewById(R.id.send_alert2).performClick();

        Intent otpScreen = nextStarted(transfer);
        assertEquals(NEFT_IMPS_OTP.class.getName(), otpScreen.getComponent().getClassName());
        assertTrue(transfer.isFinishing());
        JsonObject request = server.docs(bid, "banktransfer").get(0);
        String tid = otpScreen.getStringExtra("tid");
        assertEquals(request.get("id").getAsString(), tid);
        assertEquals("6", request.get("txnstatus").getAsString());
        assertEquals(customer, request.get("contact_id").getAsString());
        assertEquals("IFS", request.get("type").getAsString());
        confirmOtp(Robolectric.buildActivity(NEFT_IMPS_OTP.class, otpScreen).setup().get(), tid);
        assertEquals("Transfer successful", ShadowToast.getTextOfLatestToast());
        assertEquals("1", request.get("txnstatus").getAsString());

        bankingPage(main);
        waitFor(() -> text(page, R.id.setBalanceAmount).equals("Rs. 47500"));
        RecyclerView recent = page.findViewById(R.id.rv46);
        waitFor(() -> rows(recent, R.id.snap_amt, R.id.snap_name).equals(Collections.singletonList("- 2500 IMPS to Arun Stores - ICICI Payment by kala")));
    }

    @Test
    public void transactionsListTheRequestsByStatusAndActOnThem() {
        String acc = "000405000005";
        String bid = business("devi", acc, "80000");
        String urn = server.banking().link(bid, "DEVICORP", "DEVIUSER", acc);
        String[][] seeded = {{"3", "Initiated Payee"}, {"6", "Otp Payee"}, {"8", "Pending Payee"}, {"1", "Paid Payee"}, {"7", "Suspect Payee"},
                {"2", "Failed Payee"}, {"5", "Cancelled Payee"}, {"0", "Kumar Traders"}};
        for (String[] s : seeded)
            server.addDoc(bid, "banktransfer", json("urn", urn, "debit_account", acc, "credit_account", "70000000" + s[0], "payee", s[1],
                    "ifsc", "SBIN0001234", "amount", "100" + s[0], "type", "IFS", "due_date", LocalDate.now().toString(), "txnstatus", s[0],
                    "txnidenc", "tok" + s[0]));

        MainActivity main = openFirstBusiness("devi@example.com", "Secret#devi");
        View page = bankingPage(main);
        waitFor(() -> text(page, R.id.setBalanceAmount).equals("Rs. 80000"));
        page.findViewById(R.id.viewmoretrans).performClick();
        ManageTransactions transactions = Robolectric.buildActivity(ManageTransactions.class, nextStarted(main)).setup().get();
        ViewPager pager = transactions.findViewById(R.id.container11);
        List<Class<? extends Fragment>> tabs = Arrays.asList(NotInitiated.class, Initiated.class, OTPSent.class, Pending.class, Success.class,
                Suspect.class, Failed.class, Cancelled.class);
        String[] expected = {"Kumar Traders Not Initiated", "Initiated Payee Initiated", "Otp Payee OTP Sent", "Pending Payee Pending",
                "Paid Payee Success", "Suspect Payee Suspect", "Failed Payee Failed", "Cancelled Payee Cancelled"};
        for (int i = 0; i < tabs.size(); i++) {
            pager.setCurrentItem(i);
            RecyclerView rv = fragment(transactions, tabs.get(i)).getView().findViewById(R.id.recyclerview);
            String row = expected[i];
            waitFor(() -> rows(rv, R.id.snap_status, R.id.snap_amt).equals(Collections.singletonList(row)));
        }

        // Not initiated: send the OTP and confirm it; the list reloads and the transfer has succeeded.
        pager.setCurrentItem(0);
        Fragment first = fragment(transactions, NotInitiated.class);
        RecyclerView notInitiated = first.getView().findViewById(R.id.recyclerview);
        tapRow(notInitiated, R.id.snap_status, "Kumar Traders", R.id.lyt_parent);
        confirm("Want to send OTP?");
        IntentForResult[] next = new IntentForResult[1];
        waitFor(() -> (next[0] = shadowOf(transactions).getNextStartedActivityForResult()) != null
                && next[0].intent.getComponent().getClassName().equals(NEFT_IMPS_OTP.class.getName()));
        IntentForResult asked = next[0];
        NEFT_IMPS_OTP otp = Robolectric.buildActivity(NEFT_IMPS_OTP.class, asked.intent).setup().get();
        confirmOtp(otp, asked.intent.getStringExtra("tid"));
        shadowOf(transactions).receiveResult(asked.intent, Activity.RESULT_OK, null);
        waitFor(() -> rows(notInitiated, R.id.snap_status).isEmpty() && text(first.getView(), R.id.tv_info).equals("No notInitiated found"));
        bankingPage(main);
        waitFor(() -> text(page, R.id.setBalanceAmount).equals("Rs. 79000"));

        // Initiated: check the status at the bank, which then opens its corporate login page.
        pager.setCurrentItem(1);
        tapRow(fragment(transactions, Initiated.class).getView().findViewById(R.id.recyclerview), R.id.snap_status, "Initiated Payee", R.id.lyt_parent);
        confirm("Want to check your status?");
        Intent login = startedFor(transactions, SecondPageFragment.class);
        assertEquals("Initiated", ShadowToast.getTextOfLatestToast());
        SecondPageFragment cib = Robolectric.buildActivity(SecondPageFragment.class, login).setup().get();
        String loaded = shadowOf((WebView) cib.findViewById(R.id.webView1)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(server.url() + "/corp/AuthenticationController?"));

        // Success: the transfer's public page.
        pager.setCurrentItem(4);
        RecyclerView success = fragment(transactions, Success.class).getView().findViewById(R.id.recyclerview);
        waitFor(() -> rows(success, R.id.snap_status).equals(Arrays.asList("Kumar Traders", "Paid Payee")));
        tapRow(success, R.id.snap_status, "Kumar Traders", R.id.lyt_parent);
        Intent view = startedFor(transactions, Viewtransaction.class);
        Viewtransaction page2 = Robolectric.buildActivity(Viewtransaction.class, view).setup().get();
        String token = server.docs(bid, "banktransfer").get(7).get("txnidenc").getAsString();
        assertEquals(server.url() + "/m/app/public/public-txn?bm_d=" + preferences("Business_Details").getString("bmaster", "") + "&txnid=" + token,
                shadowOf((WebView) page2.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void payingACustomerWithoutASavedAccountSavesTheTypedAccountAndAsksForTheOtp() {
        String bid = linked("isai", "000405000011", "80000");
        String customer = server.addDoc(bid, "customer", json("name", "Kumar Traders", "display_name", "Kumar Traders", "mobile", "9800000051",
                "email", "kumar@example.com", "gst_status", "0", "bstate", "TAMIL NADU", "bcountry", "INDIA", "same_address", "on", "status", "1"));
        // A customer without a saved account: the account is typed in, checked by its IFSC, and saved to the customer.
        MainActivity main = openFirstBusiness("isai@example.com", "Secret#isai");
        View page = bankingPage(main);
        waitFor(() -> text(page, R.id.setBalanceAmount).equals("Rs. 80000"));
        NewActivity transfer = payTo(main, page, "Customer", "Kumar Traders");
        View form = fragment(transfer, MoneyTransferFragment.class).getView();
        waitFor(() -> form.findViewById(R.id.progress_bar2).getVisibility() == View.GONE);
        form.findViewById(R.id.accIfscLay).performClick();
        Dialog account = ShadowDialog.getLatestDialog();
        type(account.getWindow().getDecorView(), R.id.accNoEdt, "60700800900");
        type(account.getWindow().getDecorView(), R.id.ifscEdt, "CNRB0001456");
        account.findViewById(R.id.crane_ok).performClick();
        waitFor(() -> form.findViewById(R.id.progress_bar2).getVisibility() == View.GONE);
        type(form, R.id.amtEdt, "1800");
        form.findViewById(R.id.send_alert2).performClick();
        waitForToast("Customer updated successfully");
        JsonObject saved = server.docs(bid, "customer").get(0);
        for (String[] kv : new String[][]{{"id", customer}, {"bank_acc_no", "60700800900"}, {"ifsc_code", "CNRB0001456"}, {"bank_name", "CANARA BANK"},
                {"branch_name", "GANDHIPURAM"}, {"bank_city", "COIMBATORE"}, {"bank_acc_name", "Kumar Traders"}, {"name", "Kumar Traders"}})
            assertEquals(kv[0], kv[1], saved.get(kv[0]).getAsString());

        // Then the transfer goes on to its OTP, as for a payee with a saved account.
        Intent otpScreen = nextStarted(transfer);
        assertEquals(NEFT_IMPS_OTP.class.getName(), otpScreen.getComponent().getClassName());
        assertEquals(1, server.docs(bid, "banktransfer").size());
        JsonObject request = server.docs(bid, "banktransfer").get(0);
        assertEquals(request.get("id").getAsString(), otpScreen.getStringExtra("tid"));
        assertEquals("6", request.get("txnstatus").getAsString());
    }

    @Test
    public void aDecimalPointAloneAsTheAmountIsRefusedOnSendMoney() {
        linked("mani", "000405000008", "20000");
        MainActivity main = openFirstBusiness("mani@example.com", "Secret#mani");
        View page = bankingPage(main);
        waitFor(() -> text(page, R.id.setBalanceAmount).equals("Rs. 20000"));
        page.findViewById(R.id.sendmoney).performClick();
        NewFundTransfer form = Robolectric.buildActivity(NewFundTransfer.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        type(form.getWindow().getDecorView(), R.id.amount, ".");
        form.findViewById(R.id.submit).performClick();
        assertEquals("Please enter a valid amount.", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void submitIsNotThereToTapAgainWhileTheSessionOfAnIciciTransferIsChecked() {
        String bid = linked("jaya", "000405000012", "20000");
        MainActivity main = openFirstBusiness("jaya@example.com", "Secret#jaya");
        View page = bankingPage(main);
        waitFor(() -> text(page, R.id.setBalanceAmount).equals("Rs. 20000"));
        page.findViewById(R.id.sendmoney).performClick();
        NewFundTransfer form = Robolectric.buildActivity(NewFundTransfer.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        View screen = form.getWindow().getDecorView();
        type(screen, R.id.amount, "500");
        type(screen, R.id.payeetext, "RAVI AGENCIES");
        type(screen, R.id.accoutno, "004501000123");
        type(screen, R.id.ifsc_code, "ICIC0000045");
        form.findViewById(R.id.submit).performClick();
        assertFalse(form.findViewById(R.id.submit).isShown());
        waitFor(form::isFinishing);
        assertEquals(1, server.docs(bid, "banktransfer").size());
    }

    @Test
    public void aPaymentToACustomerCarriesTheBusinessBranch() {
        String bid = linked("gopi", "000405000009", "30000");
        server.addDoc(bid, "customer", json("name", "Arun Stores", "mobile", "9800000091", "bank_acc_name", "ARUN STORES",
                "bank_acc_no", "50100200391", "ifsc_code", "IDIB000T012", "branch_name", "T NAGAR", "status", "1"));
        MainActivity main = openFirstBusiness("gopi@example.com", "Secret#gopi");
        // The business's branch list was not stored when it was opened (its lookup did not answer then).
        preferences("Business_Details").edit().remove("business").commit();
        View page = bankingPage(main);
        waitFor(() -> text(page, R.id.setBalanceAmount).equals("Rs. 30000"));
        NewActivity transfer = payTo(main, page, "Customer", "Arun Stores");
        View form = fragment(transfer, MoneyTransferFragment.class).getView();
        waitFor(() -> text(form, R.id.accNoTv).equals("50100200391"));
        pick("50100200391");
        waitFor(() -> form.findViewById(R.id.progress_bar2).getVisibility() == View.GONE);
        type(form, R.id.amtEdt, "1200");
        form.findViewById(R.id.send_alert2).performClick();
        nextStarted(transfer);
        assertEquals(server.docs(bid, "place").get(0).get("id").getAsString(),
                server.docs(bid, "banktransfer").get(0).get("business_branch").getAsString());
    }

    @Test
    public void sendingTheOtpOfANotInitiatedTransferClosesTheQuestion() {
        String acc = "000405000010";
        String bid = business("hari", acc, "40000");
        String urn = server.banking().link(bid, "HARICORP", "HARIUSER", acc);
        server.addDoc(bid, "banktransfer", json("urn", urn, "debit_account", acc, "credit_account", "700000001", "payee", "Ravi Agencies",
                "ifsc", "SBIN0001234", "amount", "900", "type", "IFS", "due_date", LocalDate.now().toString(), "txnstatus", "0"));
        MainActivity main = openFirstBusiness("hari@example.com", "Secret#hari");
        View page = bankingPage(main);
        waitFor(() -> text(page, R.id.setBalanceAmount).equals("Rs. 40000"));
        page.findViewById(R.id.viewmoretrans).performClick();
        ManageTransactions transactions = Robolectric.buildActivity(ManageTransactions.class, nextStarted(main)).setup().get();
        RecyclerView rv = fragment(transactions, NotInitiated.class).getView().findViewById(R.id.recyclerview);
        waitFor(() -> rows(rv, R.id.snap_status).equals(Collections.singletonList("Ravi Agencies")));
        tapRow(rv, R.id.snap_status, "Ravi Agencies", R.id.lyt_parent);
        Dialog question = ShadowDialog.getLatestDialog();
        confirm("Want to send OTP?");
        assertFalse(question.isShowing());
    }

    /** The bank-account form Add_Banking shows last. */
    private static View accountForm(Add_Banking a) {
        waitFor(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CustomDialogFragment && f.getView() != null));
        List<Fragment> all = a.getSupportFragmentManager().getFragments();
        return all.get(all.size() - 1).getView();
    }

    @Test
    public void ownBankAccountsAreAddedUpdatedAndViewed() {
        String bid = business("selvi", "000405000006", "0");
        openFirstBusiness("selvi@example.com", "Secret#selvi");
        Add_Banking manage = Robolectric.buildActivity(Add_Banking.class).setup().get();
        waitFor(() -> text(manage, R.id.tv_info).equals("No bank account found. Create your first bank account."));
        manage.findViewById(R.id.fab_main).performClick();
        View form = accountForm(manage);
        assertEquals("selvi Traders", text(form, R.id.accholername));
        form.findViewById(R.id.send_alert2).performClick();
        assertEquals("Please Enter Account Number", ShadowToast.getTextOfLatestToast());
        type(form, R.id.nickname, "Main");
        type(form, R.id.accNo, "10020030040");
        Button bank = form.findViewById(R.id.bankname), branch = form.findViewById(R.id.branchame);
        waitFor(bank::hasOnClickListeners);
        choose(bank, "INDIAN BANK");
        waitFor(branch::hasOnClickListeners);
        choose(branch, "T NAGAR");
        waitFor(() -> text(form, R.id.ifsc).equals("IDIB000T012"));
        assertEquals("CHENNAI", text(form, R.id.cityedit));
        assertEquals("USMAN ROAD, T NAGAR", text(form, R.id.branchadd));
        form.findViewById(R.id.send_alert2).performClick();
        assertEquals("Please Enter type of Account", ShadowToast.getTextOfLatestToast());
        choose(form.findViewById(R.id.typeofacc), "Current Account");
        form.findViewById(R.id.send_alert2).performClick();
        waitForToast("Bank account added successfully");
        JsonObject stored = server.docs(bid, "bank").get(0);
        for (String[] kv : new String[][]{{"bank_acc_name", "selvi Traders"}, {"nickname", "Main"}, {"bank_acc_no", "10020030040"},
                {"bank_name", "INDIAN BANK"}, {"branch_name", "T NAGAR"}, {"account_type", "Current Account"}, {"ifsc_code", "IDIB000T012"},
                {"branch_address", "USMAN ROAD, T NAGAR"}, {"bank_city", "CHENNAI"}, {"status", "1"}})
            assertEquals(kv[0], kv[1], stored.get(kv[0]).getAsString());

        // The list the form opens; its row opens the form to update the account (the form sends no id: the number finds it).
        Add_Banking list = Robolectric.buildActivity(Add_Banking.class, nextStarted(manage)).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        int[] cells = {R.id.snap_name, R.id.snap_status, R.id.snap_time, R.id.snap_amt};
        waitFor(() -> rows(rv, cells).equals(Collections.singletonList("selvi Traders 10020030040 INDIAN BANK Active")));
        tapRow(rv, R.id.snap_status, "10020030040", R.id.lyt_parent);
        View edit = accountForm(list);
        assertEquals("Update", text(edit, R.id.send_alert2));
        assertEquals("Main", text(edit, R.id.nickname));
        assertEquals("IDIB000T012", text(edit, R.id.ifsc));
        type(edit, R.id.nickname, "Salary");
        choose(edit.findViewById(R.id.statusedit), "Inactive");
        edit.findViewById(R.id.send_alert2).performClick();
        waitForToast("Bank account updated successfully");
        assertEquals(1, server.docs(bid, "bank").size());
        assertEquals("Salary", server.docs(bid, "bank").get(0).get("nickname").getAsString());
        assertEquals("2", server.docs(bid, "bank").get(0).get("status").getAsString());

        // The selected account opened from the bottom bar's sheet for viewing: no save button.
        Add_Banking again = Robolectric.buildActivity(Add_Banking.class, nextStarted(list)).setup().get();
        RecyclerView rows = again.findViewById(R.id.recyclerview);
        waitFor(() -> rows(rows, cells).equals(Collections.singletonList("selvi Traders 10020030040 INDIAN BANK InActive")));
        tapRow(rows, R.id.snap_status, "10020030040", R.id.lyt_parent);
        Toolbar bar = again.findViewById(R.id.bar);
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl7).performClick();
        View shown = accountForm(again);
        assertEquals(View.GONE, shown.findViewById(R.id.send_alert2).getVisibility());
        assertEquals("Salary", text(shown, R.id.nickname));
        assertEquals("Inactive", text(shown, R.id.statusedit));
    }

    @Test
    public void currentAccountOpeningShowsEachBanksPageThroughTheSetting() {
        Current_Account_open open = Robolectric.buildActivity(Current_Account_open.class).setup().get();
        WebView web = open.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "/corp/AuthenticationController?FORMSGROUP_ID__=AuthenticationFG&"));
        ((TabLayout) open.findViewById(R.id.news_tab)).getTabAt(1).select();
        assertEquals(server.url() + "/dbs", shadowOf(web).getLastLoadedUrl());
    }
}
