package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import galnovel.indiafilings.com.ledgers.Activity.NewBusiness;
import galnovel.indiafilings.com.ledgers.Activity.NewLogin;
import stubserver.SignInPool;

/** Job S2: sign in with e-mail and password, refusals, and resuming a signed-in user. */
public class SignInTest extends StandInTest {

    @Test
    public void signInStoresUserAndListsBusinesses() {
        String gid = server.addUser("asha@example.com", "Secret#1", "Asha", "9876543210");
        server.addBusiness("asha@example.com", "Asha Traders", "ABCPA1234F", "", "TAMIL NADU");
        NewLogin login = launch();
        signIn(login, "asha@example.com", "Secret#1");
        Intent next = nextStarted(login);

        assertEquals(NewBusiness.class.getName(), next.getComponent().getClassName());
        assertEquals("asha@example.com", next.getStringExtra("name"));
        assertEquals("asha@example.com", SignInPool.emailForToken(next.getStringExtra("idtoken")));
        SharedPreferences prefs = preferences("Gid_Details");
        assertEquals(gid, prefs.getString("gid", null));
        assertEquals("Asha", prefs.getString("name", null));
        assertEquals("9876543210", prefs.getString("mobile", null));

        NewBusiness business = Robolectric.buildActivity(NewBusiness.class, next).setup().get();
        RecyclerView list = businessList(business);
        assertEquals("Asha Traders", ((TextView) list.getChildAt(0).findViewById(R.id.app_text)).getText().toString());
    }

    @Test
    public void wrongPasswordAndUnknownEmailAreRefused() {
        server.addUser("ravi@example.com", "Right#1", "Ravi", "9000000001");
        NewLogin login = launch();
        signIn(login, "ravi@example.com", "Wrong#1");
        assertRefused(login, "Incorrect username or password.");
        signIn(login, "nobody@example.com", "Any#1");
        assertRefused(login, "User does not exist.");
    }

    private static void assertRefused(NewLogin login, String message) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(login.getString(R.string.signinfailed), ((TextView) login.findViewById(R.id.textViewUserIdMessage)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        dialog.dismiss();
    }

    @Test
    public void signedInUserIsResumedAtNextStart() {
        server.addUser("mira@example.com", "Secret#2", "Mira", "9000000002");
        NewLogin first = launch();
        signIn(first, "mira@example.com", "Secret#2");
        nextStarted(first);

        NewLogin again = launch();
        Intent next = nextStarted(again);
        assertEquals(NewBusiness.class.getName(), next.getComponent().getClassName());
        assertEquals("mira@example.com", next.getStringExtra("name"));
    }
}
