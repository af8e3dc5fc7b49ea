package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.NewBusiness;
import galnovel.indiafilings.com.ledgers.BusinessSignup.GSTINValidation;
import galnovel.indiafilings.com.ledgers.BusinessSignup.ICICIValidation;
import galnovel.indiafilings.com.ledgers.BusinessSignup.LinkcorpBank_signup;
import galnovel.indiafilings.com.ledgers.BusinessSignup.PanValidation;
import galnovel.indiafilings.com.ledgers.BusinessSignup.SecondPage;
import galnovel.indiafilings.com.ledgers.BusinessSignup.SetupLedgers;
import galnovel.indiafilings.com.ledgers.Ledger.Activity.CreateLedgerActivity;
import galnovel.indiafilings.com.ledgers.banking.Activity.SecondPageFragment;
import galnovel.indiafilings.com.ledgers.businessSetting.BusinessSettings;

/** Job S6: create a business ledger from My Business (ICICI, PAN and GSTIN tabs) and with the PAN / GST form. */
public class LedgerTest extends StandInTest {

    private static <T extends Fragment> View tab(SetupLedgers setup, int at, Class<T> page) {
        ((TabLayout) setup.findViewById(R.id.tab)).getTabAt(at).select();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment(setup, page).getView();
    }

    /** Types into the field the user tapped (Robolectric's getCurrentFocus reads only what is set on the activity). */
    private static void type(Activity screen, View field, String text) {
        field.requestFocus();
        shadowOf(screen).setCurrentFocus(field);
        ((EditText) field).setText(text);
    }

    private static List<String> names(NewBusiness business) {
        RecyclerView list = businessList(business);
        List<String> n = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) n.add(((TextView) rowAt(list, i).findViewById(R.id.app_text)).getText().toString());
        return n;
    }

    /** The GSTIN page filled and submitted: the GSTIN, the business name and the entity type. */
    private static void createWithGstin(SetupLedgers setup, View page, String gstin, String name) {
        type(setup, page.findViewById(R.id.panno), gstin);
        type(setup, page.findViewById(R.id.input_edit), name);
        choose(page.findViewById(R.id.enttype), "Private Limited");
        page.findViewById(R.id.button4).performClick();
    }

    @Test
    public void newUserIsSentToCreateALedgerAndTheGstinLedgerOpensToTheDashboard() {
        server.addUser("siva@example.com", "Secret#61", "Siva", "9000000061");
        NewBusiness empty = myBusinesses("siva@example.com", "Secret#61");
        Intent next = nextStarted(empty);
        assertEquals("No business found. Create your business ledger.", ShadowToast.getTextOfLatestToast());
        SetupLedgers setup = Robolectric.buildActivity(SetupLedgers.class, next).setup().get();
        assertTrue(setup.getSupportFragmentManager().getFragments().get(0) instanceof ICICIValidation);

        View pan = tab(setup, 1, PanValidation.class);
        type(setup, pan.findViewById(R.id.input_edit), "Siva Spices");
        pan.findViewById(R.id.button4).performClick();
        WebView web = pan.findViewById(R.id.webView1);
        String gid = server.gid("siva@example.com");
        assertTrue(new String(java.util.Base64.getMimeDecoder().decode(shadowOf(web).getLastLoadData().data), java.nio.charset.StandardCharsets.UTF_8).contains("load('" + gid + "','Siva','siva@example.com','9000000061','Ledgers App','Siva Spices')"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://app.example/m/app/business");
        assertEquals(NewBusiness.class.getName(), nextStarted(setup).getComponent().getClassName());

        View gst = tab(setup, 2, GSTINValidation.class);
        assertEquals("9000000061", ((TextView) gst.findViewById(R.id.mobile)).getText().toString());
        createWithGstin(setup, gst, "33AAKCS2101R1Z8", "Siva Spices");
        SecondPage second = Robolectric.buildActivity(SecondPage.class, nextStarted(setup)).setup().get();
        assertEquals("33AAKCS2101R1Z8", ((TextView) second.findViewById(R.id.sp_gstin)).getText().toString());
        second.findViewById(R.id.sp_create).performClick();
        Intent listed = nextStarted(second);
        assertEquals("Business ledger created successfully", ShadowToast.getTextOfLatestToast());

        NewBusiness business = Robolectric.buildActivity(NewBusiness.class, listed).setup().get();
        assertEquals(Arrays.asList("Siva Spices"), names(business));
        tapFirstBusiness(business);
        Robolectric.buildActivity(MainActivity.class, nextStarted(business)).setup();
        assertEquals("33AAKCS2101R1Z8", preferences("Business_Details").getString("gstin", null));
        assertEquals("AAKCS2101R", preferences("Business_Details").getString("pan", null));
        assertEquals("TAMIL NADU", preferences("Business_Details").getString("buss_state", null));
    }

    @Test
    public void iciciTabCreatesTheLedgerAfterTheBankRegistersTheCorporateId() {
        server.addUser("hari@example.com", "Secret#62", "Hari", "9000000062");
        server.addBusiness("hari@example.com", "Hari Stores", "AAHPH6201K", "", "TAMIL NADU");
        NewBusiness business = myBusinesses("hari@example.com", "Secret#62");
        names(business);
        business.findViewById(R.id.createledgers).performClick();
        SetupLedgers setup = Robolectric.buildActivity(SetupLedgers.class, nextStarted(business)).setup().get();
        View icici = fragment(setup, ICICIValidation.class).getView();
        assertEquals("hari@example.com", ((TextView) icici.findViewById(R.id.customerEmail)).getText().toString());
        type(setup, icici.findViewById(R.id.panEdt), "AAKCH6202L");
        type(setup, icici.findViewById(R.id.businessName), "Hari Exports");
        waitFor(() -> "PAN AAKCH6202L is valid".equals(ShadowToast.getTextOfLatestToast()));
        type(setup, icici.findViewById(R.id.mobileEdt), "9000000062");
        icici.findViewById(R.id.createLedgerBtn).performClick();

        LinkcorpBank_signup bank = Robolectric.buildActivity(LinkcorpBank_signup.class, nextStarted(setup)).setup().get();
        ((EditText) bank.findViewById(R.id.corpId_Edit)).setText("HARICORP");
        ((EditText) bank.findViewById(R.id.userId_edit)).setText("HARIUSER");
        bank.findViewById(R.id.button4).performClick();
        Intent consent = nextStarted(bank);
        assertEquals(SecondPageFragment.class.getName(), consent.getComponent().getClassName());
        assertTrue(consent.getStringExtra("url").startsWith(server.url() + "/icici/consent?urn="));
        TextView button = bank.findViewById(R.id.button4);
        assertEquals("CREATE LEDGERS", button.getText().toString());
        button.performClick();

        NewBusiness listed = Robolectric.buildActivity(NewBusiness.class, nextStarted(bank)).setup().get();
        assertEquals(Arrays.asList("Hari Stores", "Hari Exports"), names(listed));
        assertEquals(Arrays.asList("Hari Stores", "Hari Exports"), server.businessesOf("hari@example.com"));
    }

    @Test
    public void panFormFindsTheHolderCreatesTheLedgerAndOpensItsSettings() {
        server.addUser("geeta@example.com", "Secret#63", "Geeta", "9000000063");
        server.addBusiness("geeta@example.com", "Geeta Home", "AAGPG6301N", "", "KARNATAKA");
        server.addPanHolder("AAECG6302P", "GEETA FOODS PRIVATE LIMITED");
        names(myBusinesses("geeta@example.com", "Secret#63"));

        CreateLedgerActivity form = Robolectric.buildActivity(CreateLedgerActivity.class, new Intent()).setup().get();
        assertEquals("9000000063", ((TextView) form.findViewById(R.id.mobileEdt)).getText().toString());
        ((EditText) form.findViewById(R.id.panno)).setText("AAECG6302P");
        TextView name = form.findViewById(R.id.input_edit);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("GEETA FOODS PRIVATE LIMITED", name.getText().toString());
        assertEquals("Private Limited Company", ((TextView) form.findViewById(R.id.enttype)).getText().toString());
        form.findViewById(R.id.button4).performClick();

        Intent next = nextStarted(form);
        assertEquals("yes", next.getStringExtra("newLedger"));
        NewBusiness business = Robolectric.buildActivity(NewBusiness.class, next).setup().get();
        assertEquals(Arrays.asList("Geeta Home", "GEETA FOODS PRIVATE LIMITED"), names(business));
        RecyclerView list = business.findViewById(R.id.rv13);
        rowAt(list, 1).findViewById(R.id.lyt_parent).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(business)).setup().get();
        assertEquals("AAECG6302P", preferences("Business_Details").getString("pan", null));
        startedFor(main, BusinessSettings.class);
    }

    @Test
    public void invalidPanOrGstinIsRefusedAndNothingIsStored() {
        server.addUser("ravi@example.com", "Secret#64", "Ravi", "9000000064");
        server.addBusiness("ravi@example.com", "Ravi Stores", "AAKPR6401Q", "", "TAMIL NADU");
        NewBusiness business = myBusinesses("ravi@example.com", "Secret#64");
        names(business);
        business.findViewById(R.id.createledgers).performClick();
        SetupLedgers setup = Robolectric.buildActivity(SetupLedgers.class, nextStarted(business)).setup().get();

        View icici = fragment(setup, ICICIValidation.class).getView();
        EditText pan = icici.findViewById(R.id.panEdt);
        type(setup, pan, "AAKPR64");
        type(setup, icici.findViewById(R.id.businessName), "Ravi Traders");
        assertEquals("Invalid PAN", pan.getError().toString());
        type(setup, pan, "AAKPR6401Q");
        type(setup, icici.findViewById(R.id.businessName), "Ravi Traders");
        waitFor(() -> "PAN AAKPR6401Q is already registered with LEDGERS".equals(ShadowToast.getTextOfLatestToast()));
        icici.findViewById(R.id.createLedgerBtn).performClick();
        assertEquals("Please enter different PAN number", ShadowToast.getTextOfLatestToast());

        View gst = tab(setup, 2, GSTINValidation.class);
        createWithGstin(setup, gst, "33AAKCR6402S1Z", "Ravi Traders");
        assertEquals("Invalid GSTIN number", ShadowToast.getTextOfLatestToast());
        createWithGstin(setup, gst, "33AAKCR6402S1Z4", "Ravi Traders");
        SecondPage second = Robolectric.buildActivity(SecondPage.class, nextStarted(setup)).setup().get();
        second.findViewById(R.id.sp_create).performClick();
        waitFor(() -> "Invalid GSTIN".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(second).getNextStartedActivity());
        assertNull(shadowOf((Activity) setup).getNextStartedActivity());
        assertEquals(Arrays.asList("Ravi Stores"), server.businessesOf("ravi@example.com"));
    }
}
