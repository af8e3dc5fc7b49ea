package galnovel.indiafilings.com.ledgers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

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
    }

    @After
    public void idleAtEnd() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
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
