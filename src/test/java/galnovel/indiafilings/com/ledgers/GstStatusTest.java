package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import galnovel.indiafilings.com.ledgers.Activity.GstFilingstatus;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.NewBusiness;
import galnovel.indiafilings.com.ledgers.BusinessDashboard.GstStatus;

/** Job T2: the GST return-filing status of a GSTIN from the GST Status page, and e-mailing it. */
public class GstStatusTest extends StandInTest {
    private static final String GSTIN = "27AAPFU0939F1ZV";

    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    private static String month(YearMonth m) { return m.atDay(1).format(DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH)); }

    /** Signs in, opens the dashboard tile GST Status and returns the GST Status page of the My Business screen it opens. */
    private static NewBusiness gstStatusPage(String email, String password) {
        MainActivity main = openFirstBusiness(email, password);
        NewBusiness business = Robolectric.buildActivity(NewBusiness.class, openTile(main, "GST Status")).setup().get();
        waitFor(() -> business.findViewById(R.id.rv13) != null && business.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof GstStatus && f.getView() != null));
        return business;
    }

    @Test
    public void showsTheFilingStatusOfABusinessGstinAndMailsIt() {
        server.addUser("mehta@example.com", "Secret#71", "Mehta", "9000000071");
        server.addBusiness("mehta@example.com", "Mehta Traders", "AAPFU0939F", GSTIN, "MAHARASHTRA");
        server.addBusiness("mehta@example.com", "Mehta Kitchen");
        YearMonth first = YearMonth.now().minusMonths(3);
        server.addTaxpayer(GSTIN, "MEHTA TRADERS LLP", first.atDay(4), "mehta_gst", "9000000071");
        server.fileReturn(GSTIN, first, "GSTR1", first.plusMonths(1).atDay(11));
        server.fileReturn(GSTIN, first, "GSTR3B", first.plusMonths(1).atDay(20));
        server.fileReturn(GSTIN, first.plusMonths(1), "GSTR1", first.plusMonths(2).atDay(10));

        NewBusiness business = gstStatusPage("mehta@example.com", "Secret#71");
        RecyclerView mine = business.findViewById(R.id.rv13);
        RecyclerView gstins = fragment(business, GstStatus.class).getView().findViewById(R.id.gstlist);
        waitFor(() -> gstins.getChildCount() == 1);
        assertEquals(2, mine.getAdapter().getItemCount()); // My Business keeps the business without a PAN
        assertEquals("Mehta Traders", text(gstins.getChildAt(0), R.id.businame));
        assertEquals(GSTIN, text(gstins.getChildAt(0), R.id.gstno));
        gstins.getChildAt(0).findViewById(R.id.lyt_parent).performClick();

        Intent open = startedFor(business, GstFilingstatus.class);
        assertEquals(GSTIN, open.getStringExtra("gstno"));
        GstFilingstatus status = Robolectric.buildActivity(GstFilingstatus.class, open).setup().get();
        RecyclerView months = status.findViewById(R.id.recyle);
        waitFor(() -> months.getAdapter() != null && months.getAdapter().getItemCount() == 3);
        View page = status.getWindow().getDecorView();
        assertEquals("MEHTA TRADERS LLP", text(page, R.id.bustitle));
        assertEquals("Registration Date: " + first.atDay(4).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)), text(page, R.id.regdate));
        assertTrue(text(page, R.id.updaon).startsWith("Updated on: " + LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH))));
        String[][] rows = {{month(first.plusMonths(2)), "Not filed", "Not filed"},
                {month(first.plusMonths(1)), "Filed " + first.plusMonths(2).atDay(10).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), "Not filed"},
                {month(first), "Filed " + first.plusMonths(1).atDay(11).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
                        "Filed " + first.plusMonths(1).atDay(20).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))}};
        for (int i = 0; i < rows.length; i++) {
            View row = rowAt(months, i);
            assertEquals(rows[i][0], text(row, R.id.snap_name));
            assertEquals(rows[i][1], text(row, R.id.snap_count));
            assertEquals(rows[i][2], text(row, R.id.snap_amt));
        }

        status.findViewById(R.id.send_alert2).performClick();
        Dialog mail = ShadowDialog.getLatestDialog();
        fill(mail, R.id.nameedit, "Mehta");
        fill(mail, R.id.emailedit, "accounts@mehta.example");
        mail.findViewById(R.id.button4).performClick();
        waitFor(() -> "Data has been sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> sent = server.mailsSent();
        assertEquals(1, sent.size());
        assertEquals("accounts@mehta.example", sent.get(0).get("to").getAsString());
        assertEquals("GST return filing status of " + GSTIN, sent.get(0).get("subject").getAsString());
        assertTrue(sent.get(0).get("body").getAsString().contains(month(first) + ": GSTR1 Filed on "
                + first.plusMonths(1).atDay(11).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))));
    }

    @Test
    public void refusesAMistypedGstinAndFindsNoReturnsForAnUnknownOne() {
        server.addUser("nair@example.com", "Secret#72", "Nair", "9000000072");
        server.addBusiness("nair@example.com", "Nair Stores");
        NewBusiness business = gstStatusPage("nair@example.com", "Secret#72");
        View page = fragment(business, GstStatus.class).getView();

        ((EditText) page.findViewById(R.id.input_edit)).setText("27AAPFU0939F1Z");
        page.findViewById(R.id.input_ok).performClick();
        assertEquals("Invalid GSTIN", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(business).getNextStartedActivity());

        ((EditText) page.findViewById(R.id.input_edit)).setText("29AABCT1332L1ZA");
        GstFilingstatus status = Robolectric.buildActivity(GstFilingstatus.class, startedFor(business, GstFilingstatus.class)).setup().get();
        waitFor(() -> "No data available. Retry or contact ACME support.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, status.findViewById(R.id.imglay).getVisibility());
        assertEquals(View.GONE, status.findViewById(R.id.listlay).getVisibility());
    }
}
