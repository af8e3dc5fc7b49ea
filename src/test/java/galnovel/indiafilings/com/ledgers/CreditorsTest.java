package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Contacts.Activity.CreateCreditors;
import galnovel.indiafilings.com.ledgers.Contacts.Activity.ManageContactsActivity;
import galnovel.indiafilings.com.ledgers.Contacts.Activity.PromotersActivity;
import galnovel.indiafilings.com.ledgers.Contacts.Fragments.CreditorAddressFragment;
import galnovel.indiafilings.com.ledgers.Contacts.Fragments.CreditorInformationFragment;
import galnovel.indiafilings.com.ledgers.Contacts.Fragments.CreditorsFragment;
import galnovel.indiafilings.com.ledgers.Contacts.Fragments.PromoterInformationFragment;
import galnovel.indiafilings.com.ledgers.Contacts.Fragments.PromotorsFragment;

/** Job C9: creditors and promoters are created through their forms and listed on the contacts screen's tabs. */
@Config(qualifiers = "h1600dp") // room for every row of the lists
public class CreditorsTest extends StandInTest {
    private static final int CREDITORS = 4, PROMOTERS = 5;

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Turns the contacts screen to the tab and returns its page. */
    private static View tab(ManageContactsActivity contacts, int at, Class<? extends Fragment> page) {
        ((TabLayout) contacts.findViewById(R.id.tab)).getTabAt(at).select();
        return fragment(contacts, page).getView();
    }

    private static void waitForRows(View page, String... expected) {
        try {
            waitFor(() -> rows(page).equals(Arrays.asList(expected)));
        } catch (AssertionError e) {
            throw new AssertionError("rows " + rows(page) + ", expected " + Arrays.asList(expected));
        }
    }

    /** Rows as "name / mobile / designation". */
    private static List<String> rows(View page) {
        RecyclerView rv = page.findViewById(R.id.recyclerview);
        List<String> n = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View r = rv.getChildAt(i);
            n.add(((TextView) r.findViewById(R.id.snap_name)).getText() + " / " + ((TextView) r.findViewById(R.id.snap_status)).getText()
                    + " / " + ((TextView) r.findViewById(R.id.snap_time)).getText());
        }
        return n;
    }

    private static void type(View page, int id, String text) { ((EditText) page.findViewById(id)).setText(text); }

    /** The address page shared by both forms, once the business's state and country are in. */
    private static void fillAddress(View page, String line1, String city, String pin, String state) {
        waitFor(() -> ((TextView) page.findViewById(R.id.stateBtn)).getText().toString().equals("TAMIL NADU"));
        type(page, R.id.addressLine1Edt, line1);
        type(page, R.id.addr2Edt, "Near Bus Stand");
        type(page, R.id.cityEdt, city);
        type(page, R.id.pincodeEdt, pin);
        choose(page.findViewById(R.id.stateBtn), state);
    }

    private static List<String> fields(JsonObject o, String... keys) {
        List<String> v = new ArrayList<>();
        for (String k : keys) v.add(o.has(k) ? o.get(k).getAsString() : null);
        return v;
    }

    @Test
    public void creditorAndPromoterFormsStoreThemAndTheirTabsListThem() {
        server.addUser("latha@example.com", "Secret#81", "Latha", "9000000081");
        String bid = server.addBusiness("latha@example.com", "Latha Exports", "AALPL8001A", "", "TAMIL NADU");
        MainActivity main = openFirstBusiness("latha@example.com", "Secret#81");
        ManageContactsActivity contacts = open(ManageContactsActivity.class, openTile(main, "Contacts"));
        TextView none = tab(contacts, CREDITORS, CreditorsFragment.class).findViewById(R.id.tv_info);
        waitFor(() -> none.getText().toString().equals("No Creditors found. Create your first receipt."));

        // The CREDITORS tab's add button opens the creditor form.
        contacts.findViewById(R.id.fab11).performClick();
        CreateCreditors creditor = open(CreateCreditors.class, startedFor(contacts, CreateCreditors.class));
        View info = fragment(creditor, CreditorInformationFragment.class).getView();
        type(info, R.id.emailEdt, "Sri Finance"); // the shared layout's fields: name, GSTIN, mobile, e-mail
        type(info, R.id.phoneEdt, "33AAACS1234F1Z5");
        type(info, R.id.businessEdt, "9840055555");
        type(info, R.id.talukaEdt, "sri@example.com");
        choose(info.findViewById(R.id.statusBtn), "Active");
        fillAddress(fragment(creditor, CreditorAddressFragment.class).getView(), "5 Mount Road", "Chennai", "600002", "KERALA");
        creditor.findViewById(R.id.fab1).performClick();
        ManageContactsActivity back = open(ManageContactsActivity.class, startedFor(creditor, ManageContactsActivity.class));
        assertTrue(ShadowToast.showedToast("Creditor added successfully"));
        assertEquals(1, server.docs(bid, "creditor").size());
        assertEquals(Arrays.asList("Sri Finance", "33AAACS1234F1Z5", "9840055555", "sri@example.com", "1", "5 Mount Road", "Near Bus Stand",
                        "Chennai", "600002", "KERALA", "INDIA"),
                fields(server.docs(bid, "creditor").get(0), "name", "gstin", "mobile", "email", "status", "baddr1", "baddr2", "bcity",
                        "bpincode", "bstate", "bcountry"));
        waitForRows(tab(back, CREDITORS, CreditorsFragment.class), "Sri Finance / 9840055555 / ");

        // The PROMOTERS tab's add button opens the promoter form.
        TextView noPromoters = tab(back, PROMOTERS, PromotorsFragment.class).findViewById(R.id.tv_info);
        waitFor(() -> noPromoters.getText().toString().equals("No Promoters found. Create your first receipt."));
        back.findViewById(R.id.fab11).performClick();
        PromotersActivity promoter = open(PromotersActivity.class, startedFor(back, PromotersActivity.class));
        View pinfo = fragment(promoter, PromoterInformationFragment.class).getView();
        waitFor(() -> ((TextView) pinfo.findViewById(R.id.citizenshipBtn)).getText().toString().equals("INDIA"));
        type(pinfo, R.id.nameEdt, "Priya Raman");
        type(pinfo, R.id.phoneEdt, "9840066666");
        type(pinfo, R.id.emailEdt, "priya@example.com");
        type(pinfo, R.id.panEdt, "ABCPR1234K");
        type(pinfo, R.id.aadhaarEdt, "234567890123");
        type(pinfo, R.id.dobEdt, "12/05/1985");
        choose(pinfo.findViewById(R.id.designationBtn), "Director");
        fillAddress(fragment(promoter, CreditorAddressFragment.class).getView(), "9 Lake View Road", "Madurai", "625001", "TAMIL NADU");
        promoter.findViewById(R.id.fab1).performClick();
        ManageContactsActivity last = open(ManageContactsActivity.class, startedFor(promoter, ManageContactsActivity.class));
        assertTrue(ShadowToast.showedToast("Promoter added successfully"));
        assertEquals(Arrays.asList("Priya Raman", "INDIA", "9840066666", "9840066666", "priya@example.com", "ABCPR1234K", "234567890123",
                        "12/05/1985", "Director", "1", "9 Lake View Road", "Madurai", "625001", "TAMIL NADU", "INDIA"),
                fields(server.docs(bid, "promoter").get(0), "name", "citizenship", "mobile", "phone", "email", "pan", "aadhaar", "dob",
                        "designation", "status", "baddr1", "bcity", "bpincode", "bstate", "bcountry"));
        waitForRows(tab(last, PROMOTERS, PromotorsFragment.class), "Priya Raman / 9840066666 / Director");
        waitForRows(tab(last, CREDITORS, CreditorsFragment.class), "Sri Finance / 9840055555 / ");
    }

    @Test
    public void creditorAbroadStoresTheStateTypedForItsCountry() {
        server.addUser("nila@example.com", "Secret#83", "Nila", "9000000083");
        String bid = server.addBusiness("nila@example.com", "Nila Exports", "AANPN8003C", "", "TAMIL NADU");
        ManageContactsActivity contacts = open(ManageContactsActivity.class, openTile(openFirstBusiness("nila@example.com", "Secret#83"), "Contacts"));
        tab(contacts, CREDITORS, CreditorsFragment.class);
        contacts.findViewById(R.id.fab11).performClick();
        CreateCreditors creditor = open(CreateCreditors.class, startedFor(contacts, CreateCreditors.class));
        type(fragment(creditor, CreditorInformationFragment.class).getView(), R.id.emailEdt, "Lim Trading");
        View address = fragment(creditor, CreditorAddressFragment.class).getView();
        waitFor(() -> ((TextView) address.findViewById(R.id.stateBtn)).getText().toString().equals("TAMIL NADU"));
        choose(address.findViewById(R.id.countryBtn), "SINGAPORE");
        type(address, R.id.stateEdt, "Central Region");
        creditor.findViewById(R.id.fab1).performClick();
        startedFor(creditor, ManageContactsActivity.class);
        assertEquals(Arrays.asList("Lim Trading", "Central Region", "SINGAPORE"),
                fields(server.docs(bid, "creditor").get(0), "name", "bstate", "bcountry"));
    }

    @Test
    public void formsWithoutANameAreRefusedAndStoreNothing() {
        server.addUser("mani@example.com", "Secret#82", "Mani", "9000000082");
        String bid = server.addBusiness("mani@example.com", "Mani Textiles", "AAMPM8002B", "", "TAMIL NADU");
        MainActivity main = openFirstBusiness("mani@example.com", "Secret#82");
        ManageContactsActivity contacts = open(ManageContactsActivity.class, openTile(main, "Contacts"));

        tab(contacts, CREDITORS, CreditorsFragment.class);
        contacts.findViewById(R.id.fab11).performClick();
        CreateCreditors creditor = open(CreateCreditors.class, startedFor(contacts, CreateCreditors.class));
        type(fragment(creditor, CreditorInformationFragment.class).getView(), R.id.businessEdt, "9840077777");
        creditor.findViewById(R.id.fab1).performClick();
        waitFor(() -> ShadowToast.showedToast("Name is required"));
        assertFalse(creditor.isFinishing());

        ShadowToast.reset();
        tab(contacts, PROMOTERS, PromotorsFragment.class);
        contacts.findViewById(R.id.fab11).performClick();
        PromotersActivity promoter = open(PromotersActivity.class, startedFor(contacts, PromotersActivity.class));
        type(fragment(promoter, PromoterInformationFragment.class).getView(), R.id.phoneEdt, "9840088888");
        promoter.findViewById(R.id.fab1).performClick();
        waitFor(() -> ShadowToast.showedToast("Name is required"));
        assertFalse(promoter.isFinishing());
        assertEquals(0, server.docs(bid, "creditor").size() + server.docs(bid, "promoter").size());
    }
}
