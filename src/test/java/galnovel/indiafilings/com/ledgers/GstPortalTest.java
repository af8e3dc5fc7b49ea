package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.GSTINConnecting.GSTINActivity;

/** Job T3: connecting the business's GSTIN to the GST portal by the OTP the portal sends by SMS. */
public class GstPortalTest extends StandInTest {
    private static final String GSTIN = "27AAPFU0939F1ZV";
    private static final int[] BOXES = {R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4, R.id.otp5, R.id.otp6};

    private static String text(GSTINActivity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    private static GSTINActivity portal(MainActivity main) {
        Intent open = openTile(main, "GST Portal");
        assertEquals(GSTINActivity.class.getName(), open.getComponent().getClassName());
        GSTINActivity a = Robolectric.buildActivity(GSTINActivity.class, open).setup().get();
        waitFor(() -> a.findViewById(R.id.progressBar) != null && a.findViewById(R.id.progressBar).getVisibility() == View.GONE
                && (text(a, R.id.button4).equals("CONNECT TO GSTIN") || a.findViewById(R.id.linearLay).getVisibility() == View.VISIBLE));
        return a;
    }

    @Test
    public void connectsTheGstinWithTheOtpReadFromTheSmsAfterAWrongOne() {
        server.addUser("rao@example.com", "Secret#73", "Rao", "9000000073");
        server.addBusiness("rao@example.com", "Rao Exports", "AAPFU0939F", GSTIN, "MAHARASHTRA");
        server.addTaxpayer(GSTIN, "RAO EXPORTS", LocalDate.now().minusYears(2), "rao_gst", "9000000074");
        MainActivity main = openFirstBusiness("rao@example.com", "Secret#73");

        GSTINActivity a = portal(main);
        assertEquals("CONNECT TO GSTIN", text(a, R.id.button4));
        assertEquals(GSTIN, text(a, R.id.panno));
        ((EditText) a.findViewById(R.id.input_edit)).setText("rao_gst");
        a.findViewById(R.id.button4).performClick();
        waitFor(() -> text(a, R.id.button4).equals("VERIFY OTP"));
        // The SMS retriever client itself needs Play services, which are not here: it toasts "Error"; the test sends the broadcast.
        assertTrue(ShadowToast.showedToast("OTP sent to the mobile number registered on the GST portal"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.otplay).getVisibility());
        List<JsonObject> sms = server.smsSent();
        JsonObject sent = sms.get(sms.size() - 1).getAsJsonArray("sms").get(0).getAsJsonObject();
        assertEquals("9000000074", sent.getAsJsonArray("to").get(0).getAsString());
        String message = sent.get("message").getAsString(), otp = message.replaceAll("\\D*(\\d{6}).*", "$1");

        shadowOf(a).setCurrentFocus(a.findViewById(R.id.otp6)); // the focused box, which Robolectric's getCurrentFocus reports only when set
        String wrong = String.valueOf((Integer.parseInt(otp) + 1) % 1000000 + 1000000).substring(1);
        for (int i = 0; i < 6; i++) ((EditText) a.findViewById(BOXES[i])).setText(wrong.substring(i, i + 1));
        a.findViewById(R.id.button4).performClick();
        waitFor(() -> "Otp cannot be verified".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.descriptionTv).getVisibility());

        Intent retrieved = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        retrieved.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        retrieved.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message);
        a.sendBroadcast(retrieved);
        waitFor(() -> ("Otp Received " + otp).equals(ShadowToast.getTextOfLatestToast()));
        StringBuilder boxes = new StringBuilder();
        for (int id : BOXES) boxes.append(text(a, id));
        assertEquals(otp, boxes.toString());
        assertEquals(GSTIN, text(a, R.id.panno));
        a.findViewById(R.id.button4).performClick();
        waitFor(() -> a.findViewById(R.id.descriptionTv).getVisibility() == View.VISIBLE);
        assertEquals("GSTIN " + GSTIN + " connected successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Connection to GSTIN is active", text(a, R.id.descriptionTv));

        GSTINActivity again = portal(main);
        assertEquals(View.VISIBLE, again.findViewById(R.id.linearLay).getVisibility());
        assertEquals("Connection to GSTIN is active", text(again, R.id.descriptionTv));
        assertTrue(again.findViewById(R.id.button4).getVisibility() != View.VISIBLE);
    }
}
