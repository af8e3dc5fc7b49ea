package galnovel.indiafilings.com.ledgers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import galnovel.indiafilings.com.ledgers.Activity.NewLogin;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import stubserver.SignInPool;
import stubserver.StubServer;

/** Runs the program under Robolectric against the stand-in server, which the ledgers.server setting points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("ledgers.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("ledgers.server");
    }

    @Before
    public void noRestartOnCrash() {
        // BaseApplication's crash handler kills the process; a test reports the crash instead.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        SignInPool.reset();
        // The pool is static in AppHelper and outlives a test; the program's own sign-out forgets the last user.
        if (AppHelper.getPool() != null) AppHelper.getPool().getCurrentUser().signOut();
    }

    /** Starts the launcher and waits for the sign-in page. */
    protected static NewLogin launch() {
        NewLogin login = Robolectric.buildActivity(NewLogin.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        waitFor(() -> login.findViewById(R.id.bank_login) != null);
        return login;
    }

    protected static void signIn(NewLogin login, String email, String password) {
        ((EditText) login.findViewById(R.id.bank_email)).setText(email);
        ((EditText) login.findViewById(R.id.bank_password)).setText(password);
        login.findViewById(R.id.bank_login).performClick();
    }

    protected static Intent nextStarted(Activity a) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @After
    public void idleAtEnd() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
