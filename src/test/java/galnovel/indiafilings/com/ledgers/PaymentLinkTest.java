package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.ManagePaymentRequest;
import galnovel.indiafilings.com.ledgers.Activity.ViewPayment;
import galnovel.indiafilings.com.ledgers.CreditNote.ModalClass.Paymentdata;
import galnovel.indiafilings.com.ledgers.PaymentLinks.ManagePaymentLinks;
import galnovel.indiafilings.com.ledgers.PaymentLinks.PaymentAdapter;

/** Job P4: send a payment request from Manage Payment Request; the server stores it, the list shows it and its row opens its page. */
public class PaymentLinkTest extends StandInTest {


    private static String firstRow(RecyclerView rv) {
        View row = rv.getChildCount() > 0 ? rv.getChildAt(0).findViewById(R.id.snap_name) : null;
        return row == null ? "" : ((TextView) row).getText().toString();
    }

    @Test
    public void sentPaymentRequestIsStoredAndListed() {
        server.addUser("ravi@example.com", "Secret#44", "Ravi", "9000000044");
        String bid = server.addBusiness("ravi@example.com", "Ravi Textiles", "AARPR4004K", "", "TAMIL NADU");
        MainActivity main = openFirstBusiness("ravi@example.com", "Secret#44");

        // The dashboard's "Payment Request" case starts the screen with a plain intent.
        ManagePaymentRequest manage = Robolectric.buildActivity(ManagePaymentRequest.class,
                new Intent(main, ManagePaymentRequest.class)).setup().get();
        waitFor(() -> manage.findViewById(R.id.nolay).getVisibility() == View.VISIBLE);

        manage.findViewById(R.id.fab_main).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.req_title)).setText("Advance for order 7");
        ((EditText) sheet.findViewById(R.id.req_name)).setText("Meena Stores");
        ((EditText) sheet.findViewById(R.id.req_mobile)).setText("9800000007");
        ((EditText) sheet.findViewById(R.id.req_email)).setText("meena@example.com");
        ((EditText) sheet.findViewById(R.id.req_amount)).setText("1500");
        sheet.findViewById(R.id.req_send).performClick();

        RecyclerView rv = manage.findViewById(R.id.recyclerview);
        waitFor(() -> firstRow(rv).equals("ADVANCE FOR ORDER 7"));
        List<JsonObject> stored = server.docs(bid, "payreq");
        assertEquals(1, stored.size());
        assertEquals("Meena Stores", stored.get(0).get("customer_name").getAsString());
        assertEquals("1500", stored.get(0).get("amount").getAsString());
        assertEquals("Meena Stores", ((TextView) rv.getChildAt(0).findViewById(R.id.snap_status)).getText().toString());
        assertEquals(View.GONE, manage.findViewById(R.id.nolay).getVisibility());

        // A tap opens the request's preview screen.
        rv.getChildAt(0).findViewById(R.id.lyt_parent).performClick();
        Intent view = nextStarted(manage);
        assertEquals(ViewPayment.class.getName(), view.getComponent().getClassName());
        assertEquals(stored.get(0).get("id").getAsString(), view.getStringExtra("inv_id"));
        assertEquals("request", view.getStringExtra("type"));
        ViewPayment page = Robolectric.buildActivity(ViewPayment.class, view).setup().get();
        WebView web = page.findViewById(R.id.webView1);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(server.url() + "/m/app/public/public-document?bm_d=" + preferences("Business_Details").getString("bmaster", "")
                + "&doc_d=" + stored.get(0).get("id").getAsString() + "&type=request", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void paymentLinksListEachLinkOnceAndStopPagingAtTheEnd() {
        String me = server.addUser("asha@example.com", "Secret#45", "Asha", "9000000045");
        String bid = server.addBusiness("asha@example.com", "Asha Prints", "AAAPA4005L", "", "TAMIL NADU");
        List<String> payers = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            payers.add("Payer " + i);
            server.addDoc(bid, "payreq", json("payment_title", "Link " + i, "customer_name", "Payer " + i, "amount", "100", "added_gid", me));
        }
        MainActivity main = openFirstBusiness("asha@example.com", "Secret#45");

        // The Revenue dialog's "Payment link" entry starts the screen with the action "Payment Link".
        ManagePaymentLinks manage = Robolectric.buildActivity(ManagePaymentLinks.class,
                new Intent(main, ManagePaymentLinks.class).setAction("Payment Link")).setup().get();
        RecyclerView rv = manage.findViewById(R.id.recyclerview);
        List<String> shown = new ArrayList<>();
        waitFor(() -> {
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            shown.clear();
            for (Paymentdata.Datum d : ((PaymentAdapter) rv.getAdapter()).getMovies()) shown.add(d.getCustomerName());
            return shown.size() >= payers.size();
        });
        assertEquals(payers, shown);
    }
}
