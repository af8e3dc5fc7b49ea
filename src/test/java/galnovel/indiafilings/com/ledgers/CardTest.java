package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.EQL.Activity.EQLActivity;
import galnovel.indiafilings.com.ledgers.EQL.Activity.EQLCARDActivity;
import galnovel.indiafilings.com.ledgers.EQL.Activity.SetNewPinActivity;
import galnovel.indiafilings.com.ledgers.EQL.EQLDashboard;

/** Job R2: the card screens, and the card KYC (PAN check, Aadhaar zip, people id, ticket, submission). Nothing in the tree starts them: they run from their Intents. */
public class CardTest extends StandInTest {

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    private static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    private static EQLActivity kyc(MainActivity main) {
        EQLActivity a = Robolectric.buildActivity(EQLActivity.class, new Intent(main, EQLActivity.class)).setup().get();
        waitFor(() -> a.findViewById(R.id.nsv_eql).getVisibility() == View.VISIBLE || a.findViewById(R.id.ll_cons).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void showsTheCardWithItsTabsHidesTheNumberAndOpensThePinScreens() {
        server.addUser("iyer@example.com", "Secret#91", "Lakshmi Iyer", "9000000091");
        server.addBusiness("iyer@example.com", "Iyer Foods");
        MainActivity main = openFirstBusiness("iyer@example.com", "Secret#91");

        EQLCARDActivity card = Robolectric.buildActivity(EQLCARDActivity.class, new Intent(main, EQLCARDActivity.class)).setup().get();
        assertEquals("EQL CARD", text(card, R.id.title));
        assertEquals("Lakshmi Iyer", text(card, R.id.card_name));
        TabLayout tabs = card.findViewById(R.id.tab);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Last 10 Transactions", tabs.getTabAt(0).getText().toString());
        assertEquals("More Options", tabs.getTabAt(2).getText().toString());
        card.findViewById(R.id.hide).performClick();
        assertEquals("5678 4321 9011 0234", text(card, R.id.card_number));
        assertEquals("Rs.600.0", text(card, R.id.setBalanceAmount));
        card.findViewById(R.id.hide).performClick();
        assertEquals("XXXX XXXX XXXX XX34", text(card, R.id.card_number));
        assertEquals("Rs.X", text(card, R.id.setBalanceAmount));
        card.findViewById(R.id.setPin).performClick();
        Dialog pin = ShadowDialog.getLatestDialog();
        assertEquals("Set your EQL Card PIN", ((TextView) pin.findViewById(R.id.alertmessage)).getText().toString());
        pin.findViewById(R.id.crane_ok).performClick();
        assertFalse(pin.isShowing());

        SetNewPinActivity newPin = Robolectric.buildActivity(SetNewPinActivity.class, new Intent(main, SetNewPinActivity.class)).setup().get();
        assertEquals("Set card PIN", text(newPin, R.id.titleTv));
        assertEquals("Current PIN", ((EditText) newPin.findViewById(R.id.panno)).getHint().toString());
        assertEquals(View.GONE, newPin.findViewById(R.id.entityTypeLay).getVisibility());
        EQLDashboard dashboard = Robolectric.buildActivity(EQLDashboard.class, new Intent(main, EQLDashboard.class)).setup().get();
        assertNotNull(dashboard.findViewById(R.id.container11));
    }

    @Test
    public void refusesAnInvalidPanThenSubmitsTheKycFromThePanAndTheAadhaarZip() throws IOException {
        server.addUser("kumar@example.com", "Secret#92", "Ravi Kumar", "9000000092");
        server.addBusiness("kumar@example.com", "Kumar Agencies");
        server.addPanHolder("ABKPK1234L", "Ravi Shankar Kumar");
        JsonObject resident = json("name", "Ravi Shankar Kumar", "dob", "14-02-1988", "gender", "M", "house", "12", "street", "Gandhi Street",
                "loc", "T Nagar", "vtc", "Chennai", "dist", "Chennai", "state", "Tamil Nadu", "pc", "600017");
        MainActivity main = openFirstBusiness("kumar@example.com", "Secret#92");
        EQLActivity a = kyc(main);
        assertEquals(View.VISIBLE, a.findViewById(R.id.nsv_eql).getVisibility());

        type(a, R.id.panEdt, "abkpk1234l");
        assertEquals("Invalid Pan", ShadowToast.getTextOfLatestToast());
        type(a, R.id.panEdt, "ABKPK1234L");
        waitFor(() -> a.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        type(a, R.id.nameEdt, "Ravi Kumar");
        type(a, R.id.emailEdt, "kumar@example.com");
        type(a, R.id.mobileEdt, "9000000092");
        type(a, R.id.adharEdt, "482915736012");
        type(a, R.id.shareEdt, "4821");
        File zip = new File(a.getCacheDir(), "offlineaadhaar.zip");
        Files.write(zip.toPath(), server.aadhaarZip("482915736012", "4821", resident));
        a.findViewById(R.id.uploadZip).performClick();
        IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(zip)));
        assertEquals("offlineaadhaar.zip", text(a, R.id.uploadZip));

        a.findViewById(R.id.continueBtn).performClick();
        waitFor(() -> text(a, R.id.continueBtn).equals("SUBMIT") && a.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.secondLay).getVisibility());
        assertEquals("12, Gandhi Street", text(a, R.id.add1Edt));
        assertEquals("T Nagar", text(a, R.id.addr2Edt));
        assertEquals("600017", text(a, R.id.pincodeEdt));
        assertEquals("Chennai", text(a, R.id.countryEdt));
        a.findViewById(R.id.continueBtn).performClick();
        Intent home = startedFor(a, MainActivity.class);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        EQLActivity again = kyc(main);
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_cons).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.nsv_eql).getVisibility());
    }
}
