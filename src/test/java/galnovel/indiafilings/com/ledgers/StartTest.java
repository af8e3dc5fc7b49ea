package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import galnovel.indiafilings.com.ledgers.Activity.LedgersActivation;
import galnovel.indiafilings.com.ledgers.Activity.NewLogin;
import galnovel.indiafilings.com.ledgers.Activity.Welcome;
import galnovel.indiafilings.com.ledgers.CommonClass.GetToken;
import galnovel.indiafilings.com.ledgers.CommonClass.common;

/** Jobs S1 (start: config document, sign-in / sign-up pager) and S7 (Welcome's two buttons). */
public class StartTest extends StandInTest {

    @Test
    public void startReadsConfigAndShowsSignInAndSignUp() {
        server.setConfig("msg91Token", "msg-token-1");
        NewLogin login = Robolectric.buildActivity(NewLogin.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        ViewPager pager = login.findViewById(R.id.container11);
        waitFor(() -> pager.getAdapter() != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(server.url(), common.domain);
        assertEquals("msg-token-1", new GetToken(login).getData("msg91Token"));
        assertNotNull(login.findViewById(R.id.bank_email));
        assertNotNull(login.findViewById(R.id.bank_password));
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertNotNull(login.findViewById(R.id.email_edit));
    }

    @Test
    public void missingConfigDocumentIsReported() {
        server.removeConfig();
        try {
            NewLogin login = Robolectric.buildActivity(NewLogin.class).setup().get();
            waitFor(() -> "Document not exists".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(((ViewPager) login.findViewById(R.id.container11)).getAdapter());
        } finally {
            server.setConfig("domain", server.url());
        }
    }

    @Test
    public void welcomeLeadsToSignInAndActivation() {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        welcome.findViewById(R.id.login).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(NewLogin.class.getName(), next.getComponent().getClassName());
        welcome.findViewById(R.id.signup).performClick();
        next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LedgersActivation.class.getName(), next.getComponent().getClassName());
    }
}
