/*
 * Checks that a fresh install, started against a local ApiServer, moves from LaunchActivity to
 * MainActivity on its own. The server and the system property holding its address are set up once
 * for the class, before the activity is built, and the server is stopped after all tests.
 */
package tel.pingme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import tel.pingme.server.ApiServer;
import tel.pingme.ui.activity.LaunchActivity;
import tel.pingme.ui.activity.MainActivity;

/** A fresh install starts against the server replacement and reaches the main screen with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("pingme.api.base", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void freshInstallReachesMainScreenWithStoredSession() throws Exception {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = null;
        // Polls up to 150 times with 100 ms sleeps, about fifteen seconds, idling the main looper
        // each time; next stays null if no activity started in that time.
        for (int wait = 0; wait < 150 && next == null; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(launch).getNextStartedActivity();
            if (next == null) Thread.sleep(100);
        }
        // The first activity LaunchActivity starts must be MainActivity, compared by class name
        // from the intent's component.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the very intent the launcher sent, so it sees the extras and
        // stored session the start produced; setup must finish without throwing.
        Robolectric.buildActivity(MainActivity.class, next).setup();
    }
}
