package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.Activity.NewBusiness;
import galnovel.indiafilings.com.ledgers.Activity.Payment_Gateway;
import galnovel.indiafilings.com.ledgers.Activity.ViewReceipt;
import galnovel.indiafilings.com.ledgers.Adapter.AdapterListPayment;
import galnovel.indiafilings.com.ledgers.Payment_Gateway.Activity.Analytics_Activity;
import galnovel.indiafilings.com.ledgers.Payment_Gateway.Activity.PaymentActivity;
import galnovel.indiafilings.com.ledgers.Payment_Gateway.Fragment.Analytics;
import galnovel.indiafilings.com.ledgers.Payment_Gateway.Fragment.Bounced;
import galnovel.indiafilings.com.ledgers.Payment_Gateway.Fragment.Droped;
import galnovel.indiafilings.com.ledgers.Payment_Gateway.Fragment.Failed;
import galnovel.indiafilings.com.ledgers.Payment_Gateway.Fragment.Paid;
import galnovel.indiafilings.com.ledgers.Payment_Gateway.Fragment.UnVerified;
import galnovel.indiafilings.com.ledgers.Payment_Gateway.Fragment.Verified;
import galnovel.indiafilings.com.ledgers.bean.payment_bean;

/** Jobs G1, G2, G3: the business UPI id and its QR, the payment gateway dashboard and tabs, verifying a payment into a receipt. */
public class PaymentGatewayTest extends StandInTest {

    private static List<String> tiles(MainActivity main) {
        GridView grid = main.findViewById(R.id.gridView1);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.gridText6)).getText().toString());
        return names;
    }

    /** The payer names a status tab lists, once its first page has come (each tab here lists some). */
    private static List<String> payers(Payment_Gateway gate, Class<? extends Fragment> tab) {
        View page = fragment(gate, tab).getView();
        RecyclerView rv = page.findViewById(R.id.recyclerview);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        List<String> names = new ArrayList<>();
        for (payment_bean.data d : ((AdapterListPayment) rv.getAdapter()).getMovies()) names.add(d.getCustomer_name());
        return names;
    }

    private static String qrText(ImageView image) throws Exception {
        Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    private static void submit(PaymentActivity form, String upiId, String name) {
        ((EditText) form.findViewById(R.id.idEdt)).setText(upiId);
        ((EditText) form.findViewById(R.id.busEdt)).setText(name);
        form.findViewById(R.id.bank_login).performClick();
        waitFor(() -> form.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    /** Taps ePayments (the business's UPI id is set up) and opens the dashboard it leads to. */
    private static Analytics_Activity dashboard(MainActivity main) {
        Intent tile = openTile(main, "ePayments");
        assertEquals("gateway", tile.getStringExtra("payment"));
        PaymentActivity gate = Robolectric.buildActivity(PaymentActivity.class, tile).setup().get();
        return Robolectric.buildActivity(Analytics_Activity.class, startedFor(gate, Analytics_Activity.class)).setup().get();
    }

    @Test
    public void upiIdIsSavedOnlyWhenValidAndTheUpiTileShowsItsQr() throws Exception {
        server.addUser("nila@example.com", "Secret#71", "Nila", "9000000071");
        String bid = server.addBusiness("nila@example.com", "Nila Silks", "AANPN7001N", "", "TAMIL NADU");
        MainActivity main = openFirstBusiness("nila@example.com", "Secret#71");

        Intent tile = openTile(main, "UPI");
        assertEquals("upi", tile.getStringExtra("payment"));
        PaymentActivity form = Robolectric.buildActivity(PaymentActivity.class, tile).setup().get();
        waitFor(() -> "Enter upi id".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Nila Silks", ((EditText) form.findViewById(R.id.busEdt)).getText().toString());

        // A UPI id without a handle, or an empty payee name, is refused: nothing is kept and the form stays.
        submit(form, "nilasilks.okbank", "Nila Silks");
        submit(form, "nilasilks@okbank", "");
        assertNull(shadowOf(form).getNextStartedActivity());
        assertTrue(server.docs(bid, "upi").isEmpty());

        submit(form, "nilasilks@okbank", "Nila Silks");
        assertEquals(Analytics_Activity.class.getName(), nextStarted(form).getComponent().getClassName());
        assertEquals("nilasilks@okbank", server.docs(bid, "upi").get(0).get("upi_id").getAsString());

        // The UPI tile now reads the id back and shows its QR.
        PaymentActivity qr = Robolectric.buildActivity(PaymentActivity.class, openTile(main, "UPI")).setup().get();
        waitFor(() -> qr.findViewById(R.id.ll_upi).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, qr.findViewById(R.id.ll_qrCode).getVisibility());
        assertEquals("nilasilks@okbank", ((TextView) qr.findViewById(R.id.tv_upiId)).getText().toString());
        assertEquals("Nila Silks", ((TextView) qr.findViewById(R.id.tv_upiBusiness)).getText().toString());
        assertEquals("upi://pay?pa=nilasilks@okbank&pn=Nila Silks", qrText(qr.findViewById(R.id.qrcode)));
    }

    @Test
    public void upiTileWorksForABusinessWhoseNameHasASlash() {
        server.addUser("irfan@example.com", "Secret#74", "Irfan", "9000000074");
        String bid = server.addBusiness("irfan@example.com", "Irfan Tea/Coffee", "AAIPI7004I", "", "TAMIL NADU");
        MainActivity main = openFirstBusiness("irfan@example.com", "Secret#74");

        PaymentActivity form = Robolectric.buildActivity(PaymentActivity.class, openTile(main, "UPI")).setup().get();
        waitFor(() -> "Enter upi id".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Irfan Tea/Coffee", ((EditText) form.findViewById(R.id.busEdt)).getText().toString());
        submit(form, "irfantea@okbank", "Irfan Tea");
        assertEquals(Analytics_Activity.class.getName(), nextStarted(form).getComponent().getClassName());
        assertEquals("irfantea@okbank", server.docs(bid, "upi").get(0).get("upi_id").getAsString());
    }

    @Test
    public void gatewayDashboardAndTabsListTheStoredPaymentsOnlyWithTheModuleOn() {
        server.addUser("omar@example.com", "Secret#72", "Omar", "9000000072");
        String bid = server.addBusiness("omar@example.com", "Omar Traders", "AAOPO7002O", "", "TAMIL NADU");
        server.addDoc(bid, "upi", json("upi_id", "omartraders@okbank", "vpa_name", "Omar Traders"));
        server.addPayment(bid, "PAID", json("customer_name", "Old Payer", "amount", "500", "date", LocalDate.now().minusDays(2).toString()));
        server.addPayment(bid, "PAID", json("customer_name", "Leela", "amount", "1200", "payment_gateway", "razorpay"));
        server.addPayment(bid, "VERIFIED", json("customer_name", "Mani", "amount", "800"));
        server.addPayment(bid, "FAILED", json("customer_name", "Kiran", "amount", "450"));
        server.addPayment(bid, "BOUNCED", json("customer_name", "Ravi", "amount", "300"));
        server.addPayment(bid, "DROPED", json("customer_name", "Sita", "amount", "150"));

        // With the module off the dashboard has no ePayments tile; once it is on, switching to the business again shows it.
        MainActivity off = openFirstBusiness("omar@example.com", "Secret#72");
        assertTrue(tiles(off).contains("UPI"));
        assertFalse(tiles(off).contains("ePayments"));
        server.setModule(bid, "epayments", "1");
        NewBusiness again = Robolectric.buildActivity(NewBusiness.class, openTile(off, "Switch")).setup().get();
        waitFor(() -> again.findViewById(R.id.rv13) != null);
        tapFirstBusiness(again);
        Analytics_Activity dash = dashboard(Robolectric.buildActivity(MainActivity.class, nextStarted(again)).setup().get());
        TextView total = dash.findViewById(R.id.transaction_amt);
        waitFor(() -> total.getText().toString().equals("4"));
        assertEquals("Rs. 2000.00", ((TextView) dash.findViewById(R.id.paidamt)).getText().toString());
        assertEquals("2", ((TextView) dash.findViewById(R.id.paid)).getText().toString());
        assertEquals("1", ((TextView) dash.findViewById(R.id.failed)).getText().toString());
        assertEquals("1", ((TextView) dash.findViewById(R.id.bounced)).getText().toString());
        RecyclerView recent = dash.findViewById(R.id.recycle);
        waitFor(() -> recent.getAdapter() != null && recent.getAdapter().getItemCount() == 3);
        View first = rowAt(recent, 0);
        assertEquals("Mani", ((TextView) first.findViewById(R.id.businame)).getText().toString());
        assertEquals("Rs.800", ((TextView) first.findViewById(R.id.gstno)).getText().toString());
        assertEquals("Success", ((TextView) first.findViewById(R.id.type)).getText().toString());
        assertEquals("RAZORPAY", ((TextView) rowAt(recent, 1).findViewById(R.id.mode)).getText().toString());

        dash.findViewById(R.id.paid).performClick();
        Intent open = nextStarted(dash);
        assertEquals("paid", open.getStringExtra("type"));
        Payment_Gateway gate = Robolectric.buildActivity(Payment_Gateway.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(3, ((ViewPager) gate.findViewById(R.id.container11)).getCurrentItem());
        TabLayout tabs = gate.findViewById(R.id.news_tab);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        assertEquals(List.of("Bounced", "Droped", "Failed", "Paid", "Unverified", "Verified", "Analytics"), titles);

        assertEquals(List.of("Mani", "Leela", "Old Payer"), payers(gate, Paid.class));
        assertEquals(List.of("Leela", "Old Payer"), payers(gate, UnVerified.class));
        assertEquals(List.of("Mani"), payers(gate, Verified.class));
        assertEquals(List.of("Kiran"), payers(gate, Failed.class));
        assertEquals(List.of("Ravi"), payers(gate, Bounced.class));
        assertEquals(List.of("Sita"), payers(gate, Droped.class));

        // The Analytics tab: today's counts and the paid / failed bars of the last seven days, today first.
        View chartPage = fragment(gate, Analytics.class).getView();
        BarChart chart = chartPage.findViewById(R.id.barGraph1);
        waitFor(() -> chart.getData() != null);
        List<Float> paidBars = new ArrayList<>(), failedBars = new ArrayList<>();
        for (BarEntry e : chart.getData().getDataSets().get(0).getEntries()) paidBars.add(e.getY());
        for (BarEntry e : chart.getData().getDataSets().get(1).getEntries()) failedBars.add(e.getY());
        assertEquals(List.of(2f, 0f, 1f, 0f, 0f, 0f, 0f), paidBars);
        assertEquals(List.of(1f, 0f, 0f, 0f, 0f, 0f, 0f), failedBars);
        assertEquals("2", ((TextView) chartPage.findViewById(R.id.tvPaid)).getText().toString());
        assertEquals("1", ((TextView) chartPage.findViewById(R.id.tvDropped)).getText().toString());
    }

    @Test
    public void verifyingAnUnverifiedPaymentMakesAReceiptAndTakesItOffTheList() {
        server.addUser("zara@example.com", "Secret#73", "Zara", "9000000073");
        String bid = server.addBusiness("zara@example.com", "Zara Fabrics", "AAZPZ7003Z", "", "TAMIL NADU");
        server.setModule(bid, "epayments", "1");
        server.addDoc(bid, "upi", json("upi_id", "zarafabrics@okbank", "vpa_name", "Zara Fabrics"));
        String cid = server.addDoc(bid, "customer", json("name", "Leela Stores", "display_name", "Leela Stores", "mobile", "9800000073", "status", "1"));
        String tracking = server.addPayment(bid, "PAID", json("customer_name", "Leela", "customer_mobile", "9800000073", "amount", "1200"));

        Analytics_Activity dash = dashboard(openFirstBusiness("zara@example.com", "Secret#73"));
        dash.findViewById(R.id.seeallbtn).performClick();
        Payment_Gateway gate = Robolectric.buildActivity(Payment_Gateway.class, nextStarted(dash)).setup().get();
        assertEquals(List.of("Leela"), payers(gate, UnVerified.class));

        View page = fragment(gate, UnVerified.class).getView();
        RecyclerView rv = page.findViewById(R.id.recyclerview);
        waitFor(() -> rv.getChildCount() > 0);
        assertEquals("Verify", ((TextView) rv.getChildAt(0).findViewById(R.id.status)).getText().toString());
        rv.getChildAt(0).findViewById(R.id.status2lay).performClick();

        Intent receipt = startedFor(gate, ViewReceipt.class);
        assertEquals("Receipt created successfully", ShadowToast.getTextOfLatestToast());
        waitFor(() -> page.findViewById(R.id.nolay).getVisibility() == View.VISIBLE);
        assertEquals("No unverified found", ((TextView) page.findViewById(R.id.tv_info)).getText().toString());

        // The server's receipt for the mapped customer, linked to the payment.
        assertEquals(1, server.docs(bid, "receipt").size());
        JsonObject stored = server.docs(bid, "receipt").get(0);
        assertEquals("REC-0001", stored.get("rec_number").getAsString());
        assertEquals(cid, stored.get("contact_id").getAsString());
        assertEquals("1200", stored.get("total_amt").getAsString());
        assertEquals("Customer Cash In", stored.get("description").getAsString());
        assertEquals(tracking, stored.get("tracking_id").getAsString());
        assertEquals("REC-0001", receipt.getStringExtra("receipt_no"));
        assertEquals(cid, receipt.getStringExtra("custId"));

        ViewReceipt view = Robolectric.buildActivity(ViewReceipt.class, receipt).setup().get();
        WebView web = view.findViewById(R.id.webView1);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(server.url() + "/m/app/public/public-receipt?bm_d=" + preferences("Business_Details").getString("bmaster", "")
                + "&invid_d=" + stored.get("id").getAsString(), shadowOf(web).getLastLoadedUrl());
    }
}
