package tel.pingme.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.Supplier;
import app.repository2.ApiClient;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import tel.pingme.init.PingMeApplication;
import tel.pingme.mvpframework.model.VerificationModel;
import tel.pingme.server.ApiServer;
import tel.pingme.ui.activity.LaunchActivity;
import tel.pingme.ui.activity.MainActivity;

/** Shared by the job tests: the server replacement on a free port, the app's start, waiting on the app's streams, a sign-up. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("pingme.api.base", "http://127.0.0.1:" + server.port() + "/");
        forgetApiClient();
    }

    /** The API client keeps its server, login and store in statics that outlive one test's Application (a process ends there in the app). */
    @After
    public void forgetApiClientAfterTest() throws Exception {
        forgetApiClient();
    }

    private static void forgetApiClient() throws Exception {
        for (Field f : ApiClient.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the supplier gives a value (or true), for up to 15 s. */
    protected static <T> T await(Supplier<T> value) {
        for (int wait = 0; wait < 150; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting");
    }

    /** The screen the activity starts next, asserted to be of the given class. */
    protected static Intent next(Activity from, Class<? extends Activity> expected) {
        Intent intent = await(() -> shadowOf(from).getNextStartedActivity());
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The launcher, its splash chain, then the main screen. */
    protected static MainActivity startApp() {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        return Robolectric.buildActivity(MainActivity.class, next(launch, MainActivity.class)).setup().get();
    }

    /** Signs the started app up with a US phone number through the app's own verification model; returns the account's callpin. */
    protected static String register(String phone) {
        PingMeApplication app = PingMeApplication.mApp;
        String verifyId = app.domain.requestToVerify("US", 1, "1", phone).blockingFirst().getVerifyid();
        String code = server.lastCode("1" + phone);
        assertNotNull(code);
        new VerificationModel().verifyCodeAndCheckPhoneByMode(verifyId, code, phone).blockingFirst();
        return app.userSessionManager.loadCurrentUser().CALLPIN;
    }
}
