package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.NewBusiness;
import galnovel.indiafilings.com.ledgers.Settings.Activity.ManageSettingsActivity;
import galnovel.indiafilings.com.ledgers.businessSetting.BusinessSettings;

/** Jobs N2 (settings hub) and N3 (view and edit the business settings). */
public class SettingsTest extends StandInTest {

    /** Taps the dashboard tile "Settings" and opens the screen it starts. */
    private static ManageSettingsActivity openSettings(MainActivity main) {
        Intent next = openTile(main, "Settings");
        assertEquals(ManageSettingsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ManageSettingsActivity.class, next).setup().get();
    }

    /** The row at the position, scrolled into view (the list shows one row at a time on this screen size). */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> items(ManageSettingsActivity settings) {
        RecyclerView list = settings.findViewById(R.id.rv1);
        waitFor(() -> list.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            names.add(((TextView) row(list, i).findViewById(R.id.names)).getText().toString());
        return names;
    }

    /** Dashboard tile "Settings", then its "Business Settings" item. */
    private static BusinessSettings openBusinessSettings(String email, String password) {
        ManageSettingsActivity settings = openSettings(openFirstBusiness(email, password));
        assertEquals("Business Settings", items(settings).get(1));
        row(settings.findViewById(R.id.rv1), 1).performClick();
        Intent next = nextStarted(settings);
        assertEquals(BusinessSettings.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(BusinessSettings.class, next).setup().get();
    }

    private static void pick(int which) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getListView().performItemClick(null, which, which);
    }

    @Test
    public void settingsHubListsBusinessSettingsAndSwitchesBusiness() {
        server.addUser("ravi@example.com", "Secret#21", "Ravi", "9000000021");
        server.addBusiness("ravi@example.com", "Ravi Traders", "AARPR2001A", "", "TAMIL NADU");
        ManageSettingsActivity settings = openSettings(openFirstBusiness("ravi@example.com", "Secret#21"));
        assertEquals(Arrays.asList("Branches", "Business Settings"), items(settings));

        ((BottomNavigationView) settings.findViewById(R.id.fab_bottom)).setSelectedItemId(R.id.switbusi);
        Intent next = nextStarted(settings);
        assertEquals(NewBusiness.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertTrue(preferences("Business_Details").getAll().isEmpty());
    }

    @Test
    public void businessSettingsShowTheStoredBusinessAndSaveTheEdits() {
        server.addUser("mala@example.com", "Secret#22", "Mala", "9000000022");
        String bid = server.addBusiness("mala@example.com", "Mala Silks", "AAMPM2002B", "", "TAMIL NADU");
        BusinessSettings screen = openBusinessSettings("mala@example.com", "Secret#22");
        waitFor(() -> ((TextView) screen.findViewById(R.id.tv_name)).getText().toString().equals("Mala Silks"));
        assertEquals("AAMPM2002B", ((TextView) screen.findViewById(R.id.tv_Pan)).getText().toString());
        assertEquals("9000000022", ((EditText) screen.findViewById(R.id.et_mobile)).getText().toString());
        assertEquals("TAMIL NADU", ((TextView) screen.findViewById(R.id.stateBtn)).getText().toString());

        screen.findViewById(R.id.btn_gst).performClick();
        pick(1);
        ((EditText) screen.findViewById(R.id.et_GST)).setText("33AAMPM2002B1Z5");
        screen.findViewById(R.id.btn_conOfBusiness).performClick();
        pick(1);
        ((EditText) screen.findViewById(R.id.et_Altname)).setText("Mala Sarees");
        ((EditText) screen.findViewById(R.id.cityEdt)).setText("Madurai");
        ((EditText) screen.findViewById(R.id.pincodeEdt)).setText("625001");
        screen.findViewById(R.id.fab1).performClick();

        waitFor(() -> screen.isFinishing());
        assertEquals("Business details updated successfully", ShadowToast.getTextOfLatestToast());
        JsonObject b = server.business(bid);
        assertEquals("33AAMPM2002B1Z5", b.get("gstin").getAsString());
        assertEquals("1", b.get("gstin_status").getAsString());
        assertEquals("Partnership", b.get("constitution").getAsString());
        assertEquals("Mala Sarees", b.get("trade_name").getAsString());
        assertEquals("Madurai", b.get("city").getAsString());
        assertEquals("625001", b.get("pincode").getAsString());
        assertEquals("Mala Silks", b.get("bname").getAsString());
    }

    @Test
    public void employeeSettingsHaveNoBusinessSettings() {
        server.addUser("joy@example.com", "Secret#23", "Joy", "9000000023");
        String bid = server.addBusiness("joy@example.com", "Joy Prints", "AAJPJ2003C", "", "TAMIL NADU");
        server.addUser("tom@example.com", "Secret#24", "Tom", "9000000024");
        server.addMember(bid, "tom@example.com", "3");
        assertEquals(Arrays.asList("Branches"), items(openSettings(openFirstBusiness("tom@example.com", "Secret#24"))));
    }

    @Test
    public void invalidGstinIsRefusedAndNotSaved() {
        server.addUser("anu@example.com", "Secret#25", "Anu", "9000000025");
        String bid = server.addBusiness("anu@example.com", "Anu Foods", "AAAPA2004D", "", "TAMIL NADU");
        BusinessSettings screen = openBusinessSettings("anu@example.com", "Secret#25");
        waitFor(() -> ((TextView) screen.findViewById(R.id.tv_name)).getText().toString().equals("Anu Foods"));
        screen.findViewById(R.id.btn_gst).performClick();
        pick(1);
        ((EditText) screen.findViewById(R.id.et_GST)).setText("33AAAPA2004D1X5");
        screen.findViewById(R.id.fab1).performClick();

        assertEquals("Enter Valid GSTIN", ShadowToast.getTextOfLatestToast());
        assertEquals("Invalid GSTIN", ((EditText) screen.findViewById(R.id.et_GST)).getError().toString());
        assertEquals("", server.business(bid).get("gstin").getAsString());
        assertFalse(screen.isFinishing());
    }
}
