/*
 * Simulates a restart by calling onCreate again on the live PingMeApplication and checks what
 * survives. The session and stored messages remain, and a crash caught from an uncaught exception
 * is uploaded and then cleared. Two tests end the session from outside, one with a zero-minute TTL
 * property and one by removing the device on the server. Each then waits for the next startApp to
 * drop the registration. The @After hook clears the TTL property so it cannot leak into other
 * tests.
 */
package tel.pingme.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import app.message.MessageStore;
import app.message.UserSettingsPrefs;
import org.junit.After;
import org.junit.Test;
import tel.pingme.greendao.entry.MessageVO;
import tel.pingme.init.PingMeApplication;
import tel.pingme.utils.CallDialogUtils;

/** A restart reads back what the app stored, reuses the session and uploads a stored crash; an expired session logs out. */
public class RestartTest extends JobTest {

    @After
    public void resetSessionTtl() {
        System.clearProperty("pingme.session.ttl.minutes");
    }

    @Test
    public void restartReadsBackStoredDataReusesSessionAndUploadsCrash() throws Exception {
        startApp();
        String pin = register("2025550181");
        PingMeApplication app = PingMeApplication.mApp;
        MessageStore before = app.messageDaoManager;
        MessageVO sms = before.insertTextMessage(-1, "_SMS_", "1", "2025550199", "12025550199", "1", "2025550181", "12025550181",
            System.currentTimeMillis(), "kept across restarts", false, false, 2, false, false, "sms");
        // The exception escapes the thread uncaught and goes to the default handler, which the app
        // is expected to record as its last crash. join makes sure that has happened before the
        // check.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom before restart");
        });
        crashing.start();
        crashing.join();
        assertTrue(UserSettingsPrefs.Companion.getAppLastCrash().contains("boom before restart"));

        app.onCreate();
        // onCreate must build a new message store, so the read below comes from storage rather
        // than from the old object.
        assertNotSame(before, app.messageDaoManager);
        assertEquals(pin, app.userSessionManager.loadCurrentUser().getCallPin());
        assertEquals("kept across restarts", app.messageDaoManager.loadMessages(sms.getRoomId(), -1, true).get(0).getContent());
        // First the report must reach the server, then the locally kept crash text must be
        // emptied.
        await(() -> server.crashReports().stream().anyMatch(r -> r.contains("boom before restart")));
        await(() -> UserSettingsPrefs.Companion.getAppLastCrash().isEmpty());

        startApp();
        assertEquals(pin, app.userSessionManager.loadCurrentUser().getCallPin());
        assertTrue(CallDialogUtils.INSTANCE.isRegistered());
    }

    @Test
    public void expiredSessionLogsOut() {
        startApp();
        register("2025550182");
        assertTrue(CallDialogUtils.INSTANCE.isRegistered());
        // A zero-minute TTL makes the session count as expired at the next start.
        System.setProperty("pingme.session.ttl.minutes", "0");
        startApp();
        await(() -> !CallDialogUtils.INSTANCE.isRegistered());
    }

    @Test
    public void removedDeviceLogsOut() {
        startApp();
        register("2025550183");
        assertTrue(CallDialogUtils.INSTANCE.isRegistered());
        // Removes this device on the server and blocks until the call emits.
        PingMeApplication.mApp.domain.removeDevice(tel.pingme.greendao.manager.SystemInfoStore.Companion.loadSystemInfo().getUNIQUE_DEVICE_ID()).blockingFirst();
        startApp();
        await(() -> !CallDialogUtils.INSTANCE.isRegistered());
    }

    @Test
    public void secondCrashKeepsTheFirst() throws Exception {
        startApp();
        for (String message : new String[] {"first boom", "second boom"}) {
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException(message);
            });
            crashing.start();
            crashing.join();
        }
        String log = UserSettingsPrefs.Companion.getAppLastCrash();
        // The first crash stays at the start of the log, and later ones are appended after it.
        assertTrue(log.startsWith("first boom"));
        assertTrue(log.contains("second boom"));
    }
}
