/*
 * Simulates incoming calls by handing call pushes directly to the app's push service, then drives
 * the call screen with the main looper's virtual clock. push builds each payload with a unique
 * message id and a send time ageMs in the past, and tick advances time so that delayed main-thread
 * work runs. answered chains sign-in, a call push, opening the started call screen and pressing
 * answer, until OutgoingCallTest's SIP view shows the call confirmed. The tests then end that call
 * by a cancel push or the hang-up button and check what remains. The last test sends an old push
 * and checks that nothing starts.
 */
package tel.pingme.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Looper;
import app.audio.CallSoundManager;
import app.binding.AppInCallBinding;
import app.repository2.ApiClient;
import com.google.firebase.messaging.RemoteMessage;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.Test;
import org.pjsip.pjsua2.Call;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSoundPool;
import tel.pingme.R;
import tel.pingme.init.PingMeApplication;
import tel.pingme.service.FMessageService;
import tel.pingme.ui.activity.AppInCallActivity;

public class IncomingCallTest extends JobTest {
    /**
     * Counter shared by every push in the run so each message id differs; it is never reset
     * between tests.
     */
    private static int messages;

    /** A call push as the push channel hands it to the app's FMessageService, sent ageMs ago. */
    static void push(String action, String callId, long ageMs) {
        // The time is written in UTC with this pattern, so a push dated ageMs ago reads the same
        // whatever the JVM's time zone is.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        Bundle b = new Bundle();
        b.putString("messageId", "m" + ++messages);
        b.putString("type", "callVirtualPhone");
        b.putString("action", action);
        // For an ageMs of 360000, as stalePushIsDropped passes, the time is six minutes before
        // now.
        b.putString("time", utc.format(new Date(System.currentTimeMillis() - ageMs)));
        b.putString("callId", callId);
        b.putString("destNumber", "2025550142");
        b.putString("destTelCode", "1");
        b.putString("destCountryCode", "US");
        b.putString("callerNumber", "2079460958");
        b.putString("callerName", "Ann");
        b.putString("callerTelCode", "44");
        b.putString("callerCountryCode", "GB");
        // A fresh service instance is created for each push and given the bundle wrapped as a
        // RemoteMessage, through the same callback a real push reaches.
        Robolectric.buildService(FMessageService.class).create().get().onMessageReceived(new RemoteMessage(b));
    }

    static void tick(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A user signed in with the given phone gets a call push, opens the call screen and answers; returns the screen once the SIP call is CONFIRMED. */
    static AppInCallActivity answered(String phone, String callId) {
        OutgoingCallTest.signedIn(phone, "5");
        push("call", callId, 0);
        // The push service starts the call screen from the application, so the application's
        // shadow, not an activity's, holds the started intent.
        Intent started = await(() -> shadowOf(PingMeApplication.mApp).getNextStartedActivity());
        assertEquals(AppInCallActivity.class.getName(), started.getComponent().getClassName());
        AppInCallActivity screen = Robolectric.buildActivity(AppInCallActivity.class, started).setup().get();
        AppInCallBinding b = screen.getBinding();
        tick(200);
        // The 200 ms tick lets delayed UI work run, and the caller text filling in shows that the
        // push data reached the screen.
        await(() -> b.callerText.getText().length() > 0);
        assertTrue(b.infoText.getText() + " " + b.infoSubText.getText(), (b.infoText.getText() + " " + b.infoSubText.getText()).contains("2079460958"));

        b.answerButton.performClick();
        tick(600);
        await(() -> OutgoingCallTest.sipCall().contains("CONFIRMED"));
        // The SIP target matches the push's destTelCode 1 and destNumber, not the signed-in phone,
        // which differs in the later tests.
        assertTrue(OutgoingCallTest.sipCall(), OutgoingCallTest.sipCall().contains("to sip:1_2025550142_"));
        return screen;
    }

    @Test
    public void callPushIsAnsweredThenCancelled() {
        AppInCallActivity screen = answered("2025550142", "c1");
        // A cancel with the same callId as the answered call must close the screen and leave no
        // SIP call.
        push("cancel", "c1", 0);
        await(screen::isFinishing);
        assertEquals("", OutgoingCallTest.sipCall());
    }

    @Test
    public void callPushIsAnsweredThenHungUp() throws Exception {
        AppInCallActivity screen = answered("2025550145", "c3");
        Object call = OutgoingCallTest.sip;
        // Walks from OutgoingCallTest.sip through sipManager and engine to currentCall, keeping
        // the pjsua2 Call object so it can still be dumped after the screen has let it go.
        for (String name : new String[] {"sipManager", "engine", "currentCall"}) {
            Field f = call.getClass().getDeclaredField(name);
            f.setAccessible(true);
            call = f.get(call);
        }
        screen.getBinding().hangUpButton.performClick();
        await(screen::isFinishing);
        String ended = ((Call) call).dump(false, "");
        assertTrue(ended, ended.contains("DISCONNECTED"));
        assertEquals("", OutgoingCallTest.sipCall());
        // The newest recents entry joins callerTelCode 44 and callerNumber from the push.
        assertEquals("+44 2079460958", PingMeApplication.mApp.recentManager.getRecentsForHost().get(0).getPhone());
    }

    /** The ringtone was not yet loaded when the push rang (its play check is pending); once the call is answered and ended, it stays off after it loads. */
    @Test
    public void ringtoneStaysOffAfterTheCall() throws Exception {
        AppInCallActivity screen = answered("2025550146", "c4");
        screen.getBinding().hangUpButton.performClick();
        await(screen::isFinishing);
        // soundPool is a static field of CallSoundManager, hence the null receiver passed to get.
        Field f = CallSoundManager.class.getDeclaredField("soundPool");
        f.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) f.get(null));
        // Reporting the ringtone as loaded only now lets any play check the app queued for it run;
        // the 1500 ms tick gives that check time to fire.
        pool.notifyResourceLoaded(R.raw.phone_call, true);
        tick(1500);
        assertFalse("the ringtone played again after the call", pool.wasResourcePlayed(R.raw.phone_call));
    }

    @Test
    public void stalePushIsDropped() {
        // Clearing the API client's domain and state before starting means no account is signed in
        // when this push arrives.
        ApiClient.clearDomain();
        ApiClient.reset();
        startApp();
        // Intents left over from the launch chain are dropped, so only an activity started by the
        // push would be seen.
        shadowOf(PingMeApplication.mApp).clearNextStartedActivities();
        push("call", "c2", 6 * 60 * 1000);
        tick(200);
        assertNull(shadowOf(PingMeApplication.mApp).getNextStartedActivity());
    }
}
