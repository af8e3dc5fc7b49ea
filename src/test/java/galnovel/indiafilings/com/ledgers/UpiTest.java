package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.ManageEstimate;
import galnovel.indiafilings.com.ledgers.Activity.ViewEstimate;

/** Job D7: collect an estimate's amount by UPI QR from ViewEstimate (payment code, checkout, completion poll). */
public class UpiTest extends StandInTest {

    private static ViewEstimate openEstimate(String email, String password) {
        MainActivity main = openFirstBusiness(email, password);
        Intent open = ViewDocumentTest.tapFirstRow(Robolectric.buildActivity(ManageEstimate.class, openTile(main, "Estimates")).setup().get());
        return ViewDocumentTest.openViewer(ViewEstimate.class, open);
    }

    private static MenuItem upiItem(ViewEstimate view) {
        return ((Toolbar) view.findViewById(R.id.toolbar)).getMenu().findItem(R.id.upi);
    }

    @Test
    public void upiQrStaysPendingUntilThePayerPaysThenThePollShowsItPaid() {
        String me = server.addUser("tara@example.com", "Secret#81", "Tara", "9000000081");
        String bid = server.addBusiness("tara@example.com", "Tara Tiles", "AATPT8001A", "", "TAMIL NADU");
        server.setModule(bid, "epayments", "1");
        String cid = ViewDocumentTest.customer(bid, me);
        server.addDoc(bid, "estimate", ViewDocumentTest.doc("EST-0001", cid, "Arun Stores", "9800000001", me));

        ViewEstimate view = openEstimate("tara@example.com", "Secret#81");
        waitFor(() -> upiItem(view) != null && upiItem(view).isVisible());
        shadowOf(view).clickMenuItem(R.id.upi);
        Dialog qr = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) qr.findViewById(R.id.qrcode)).getDrawable());
        assertEquals("Pay 590.00", ((TextView) qr.findViewById(R.id.amounttv)).getText().toString());
        assertEquals("Tara Tiles", ((TextView) qr.findViewById(R.id.merchantTv)).getText().toString());
        assertEquals("Estimate #EST-0001", ((TextView) qr.findViewById(R.id.estimateTv)).getText().toString());
        assertEquals("590.00", server.docs(bid, "upi_payment").get(0).get("amount").getAsString());

        // The user says it is paid; the gateway has no payment yet, so it stays pending and the QR stays up.
        qr.findViewById(R.id.completedPayment).performClick();
        assertEquals(View.VISIBLE, qr.findViewById(R.id.idLay).getVisibility());
        fill(qr, R.id.upiId, "arun@okbank");
        fill(qr, R.id.transactionId, "412345678901");
        qr.findViewById(R.id.comTransaction).performClick();
        waitFor(() -> "Payment pending".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(qr.isShowing());
        assertEquals("pending", server.docs(bid, "upi_payment").get(0).get("status").getAsString());

        // The customer pays; the 30-second poll then reports it and shows the success dialog.
        server.payUpi(bid, "EST-0001");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> ShadowDialog.getLatestDialog() != qr);
        assertFalse(qr.isShowing());
        String msg = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_app_upadte)).getText().toString();
        assertTrue(msg, msg.startsWith("Payment of Rs. 590.00 received for Estimate EST-0001 (UPI ref "));

        // Back on the estimate list (the viewer's up button opens it), the estimate shows paid.
        shadowOf(view).clickMenuItem(android.R.id.home);
        RecyclerView rv = Robolectric.buildActivity(ManageEstimate.class, startedFor(view, ManageEstimate.class)).setup().get().findViewById(R.id.recyclerview);
        waitFor(() -> rv.getChildCount() > 0 && rv.getChildAt(0).findViewById(R.id.status) != null);
        assertEquals("Paid", ((TextView) rv.getChildAt(0).findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void withoutEpaymentsNoPaymentCodeIsGivenAndTheUpiActionStaysHidden() {
        String me = server.addUser("uma8@example.com", "Secret#82", "Uma", "9000000082");
        String bid = server.addBusiness("uma8@example.com", "Uma Tiles", "AAUPU8002B", "", "TAMIL NADU");
        server.addDoc(bid, "estimate", ViewDocumentTest.doc("EST-0001", ViewDocumentTest.customer(bid, me), "Arun Stores", "9800000001", me));

        ViewEstimate view = openEstimate("uma8@example.com", "Secret#82");
        waitFor(() -> upiItem(view) != null);
        long end = System.currentTimeMillis() + 2000; // the chain answers within this time when the module is on
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            assertFalse(upiItem(view).isVisible());
        }
        assertTrue(server.docs(bid, "upi_payment").isEmpty());
    }

    @Test
    public void closingTheUpiQrStopsItsCompletionPoll() throws InterruptedException {
        String me = server.addUser("vani@example.com", "Secret#83", "Vani", "9000000083");
        String bid = server.addBusiness("vani@example.com", "Vani Tiles", "AAVPV8003C", "", "TAMIL NADU");
        server.setModule(bid, "epayments", "1");
        server.addDoc(bid, "estimate", ViewDocumentTest.doc("EST-0001", ViewDocumentTest.customer(bid, me), "Arun Stores", "9800000001", me));

        ViewEstimate view = openEstimate("vani@example.com", "Secret#83");
        waitFor(() -> upiItem(view) != null && upiItem(view).isVisible());
        shadowOf(view).clickMenuItem(R.id.upi);
        ShadowDialog.getLatestDialog().cancel();
        ShadowToast.reset();
        // Two 30-second poll periods pass with the QR closed: no poll answers "Payment pending".
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            long end = System.currentTimeMillis() + 1000;
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        }
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
