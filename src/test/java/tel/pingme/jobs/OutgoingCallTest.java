/*
 * Places outgoing calls through the keypad, the line chooser and the in-call screen, with the SIP
 * service bound in-process. `signedIn` resets the API client, registers a phone with a chosen
 * start balance, opens a fresh main screen and then calls `bindSip`. `dial` and `connectedCall`
 * then act out the system's part of moving between screens: they build each started activity and
 * hand results back. `sipCall` reads the engine's current call by reflection, so the tests can
 * check what actually went out over SIP.
 */
package tel.pingme.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.binding.ActivityInCallBinding;
import app.binding.ActivityKeypadBinding;
import app.binding.OperationBinding;
import app.model.RecentVO;
import app.repository2.ApiClient;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import tel.pingme.R;
import tel.pingme.init.PingMeApplication;
import tel.pingme.service.sip.PjSua2Service;
import tel.pingme.ui.activity.ChooseLineActivity;
import tel.pingme.ui.activity.InCallActivity;
import tel.pingme.ui.activity.KeypadActivity;
import tel.pingme.ui.activity.MainActivity;
import tel.pingme.ui.activity.PingMeRechargeActivity;

public class OutgoingCallTest extends JobTest {
    /**
     * Set by `bindSip` and read by `sipCall`, so `bindSip` must run before any call state is read.
     */
    static PjSua2Service sip;

    /** The system's part of bindService: the app's PjSua2Service is created and handed to the app's connection. */
    static void bindSip() {
        PingMeApplication app = PingMeApplication.mApp;
        // The microphone and Bluetooth permissions are granted before the service is created.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT);
        sip = Robolectric.buildService(PjSua2Service.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PjSua2Service.class), sip.onBind(null));
        // Returns once the app's status provider appears, which shows that the app's connection
        // has received the binder.
        await(() -> app.getStatusProvider());
    }

    /** What the pjsua2 stand-in holds for the engine's current call (remote URI, state, DTMF). */
    static String sipCall() {
        Object o = sip;
        try {
            // Follows `sipManager`, then `engine`, then `currentCall`. A null at any step means
            // there is no call, and it gives an empty string.
            for (String name : new String[] {"sipManager", "engine", "currentCall"}) {
                Field f = o.getClass().getDeclaredField(name);
                f.setAccessible(true);
                o = f.get(o);
                if (o == null) return "";
            }
            // `dump(false, "")` returns the call's text description, which the tests search for
            // the remote URI, the state and the last DTMF digit.
            Method dump = org.pjsip.pjsua2.Call.class.getMethod("dump", boolean.class, String.class);
            return (String) dump.invoke(o, false, "");
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field or method fails the test instead of reading as "no call".
            throw new AssertionError(e);
        }
    }

    static Object presenterOf(Activity a) throws Exception {
        // `getPresenter` is looked up only on the activity's direct superclass, and made
        // accessible so it can be invoked from here.
        Method m = a.getClass().getSuperclass().getDeclaredMethod("getPresenter");
        m.setAccessible(true);
        return m.invoke(a);
    }

    /** Dials from the keypad, runs the line screen it opens until it closes and hands its result back; returns the line screen. */
    static ChooseLineActivity dial(KeypadActivity keypad, String number) {
        ActivityKeypadBinding k = keypad.getBinding();
        k.phoneInput.setText(number);
        k.callButton.performClick();
        Intent request = next(keypad, ChooseLineActivity.class);
        ChooseLineActivity line = Robolectric.buildActivity(ChooseLineActivity.class, request).setup().get();
        // The line screen decides and finishes by itself. Its result code and intent are then
        // delivered to the keypad's `onActivityResult`.
        await(line::isFinishing);
        shadowOf(keypad).receiveResult(request, shadowOf(line).getResultCode(), shadowOf(line).getResultIntent());
        return line;
    }

    static KeypadActivity openKeypad(MainActivity main) {
        KeypadActivity.LAUNCHER.start(main, "x");
        return Robolectric.buildActivity(KeypadActivity.class, next(main, KeypadActivity.class)).setup().get();
    }

    /** Dials from the keypad through the line screen to the in-call screen; returns it once the call is connected and timed. */
    static InCallActivity connectedCall(MainActivity main, String number) {
        dial(openKeypad(main), number);
        // The in-call screen is started through the application, so its intent is awaited there
        // and then checked to resolve to `InCallActivity`.
        Intent inCall = await(() -> shadowOf(PingMeApplication.mApp).getNextStartedActivity());
        assertEquals(InCallActivity.class.getName(), main.getPackageManager().resolveActivity(inCall, 0).activityInfo.name);
        InCallActivity call = Robolectric.buildActivity(InCallActivity.class, inCall).setup().get();
        try {
            // A status such as "0:03" means the call is connected and its timer is running.
            await(() -> call.getBinding().callStatus.getText().toString().matches(".*\\d+:\\d+.*"));
        } catch (AssertionError e) {
            // On timeout, the status text, the SIP call dump and whether the screen is closing go
            // into the failure message.
            throw new AssertionError(call.getBinding().callStatus.getText() + " / " + sipCall() + " / finishing " + call.isFinishing());
        }
        return call;
    }

    /** A user signed up with the given start balance (before the sign-up bonus), back on a new main screen that shakes hands for the SIP settings, with the SIP service bound. */
    static MainActivity signedIn(String phone, String balance) {
        // Clears the API client's domain and state left by an earlier test before a new start
        // balance is set.
        ApiClient.clearDomain();
        ApiClient.reset();
        System.setProperty("pingme.server.startBalance", balance);
        // The Android id and the stored unique device id both become "device" plus the phone, so
        // each test signs up as its own installation.
        Settings.Secure.putString(PingMeApplication.mApp.getContentResolver(), Settings.Secure.ANDROID_ID, "device" + phone);
        PingMeApplication.mApp.getSharedPreferences("_user_system_info", 0).edit().putString("_UNIQUE_DEVICE_ID", "device" + phone).commit();
        startApp();
        register(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The SIP profile is fetched after the handshake of the new main screen, and it must exist
        // before the service is bound.
        await(() -> PingMeApplication.mApp.sipSessionManager.getCurrentSipProfile());
        bindSip();
        return main;
    }

    @Test
    public void callIsPlacedShownAndHungUp() throws Exception {
        MainActivity main = signedIn("2025550141", "5");
        InCallActivity call = connectedCall(main, "+44 2079460958");
        ActivityInCallBinding b = call.getBinding();
        assertTrue(sipCall(), sipCall().contains("to sip:44_2079460958_") && sipCall().contains("@127.0.0.1:") && sipCall().contains("CONFIRMED"));
        assertTrue(b.rateInfo.getText().toString(), b.rateInfo.getText().toString().contains("0.02"));

        b.mute.performClick();
        assertTrue(call.getSystemService(AudioManager.class).isMicrophoneMute());
        Object presenter = presenterOf(call);
        // The presenter's `sendDialDigit` sends DTMF 5 directly. The dump's ending then shows the
        // digit went out.
        presenter.getClass().getMethod("sendDialDigit", int.class).invoke(presenter, 5);
        assertTrue(sipCall(), sipCall().endsWith("dtmf 5"));

        b.hangUp.performClick();
        await(call::isFinishing);
        assertEquals(call.getString(R.string.call_ended), b.callStatus.getText().toString());
        // After hang-up the engine no longer holds a current call, so `sipCall` returns an empty
        // string.
        assertEquals("", sipCall());
    }

    @Test
    public void tooLittleBalanceGetsTheRechargePrompt() {
        MainActivity main = signedIn("2025550144", "-0.50");
        KeypadActivity keypad = openKeypad(main);
        keypad.getBinding().phoneInput.setText("+44 2079460958");
        keypad.getBinding().callButton.performClick();
        String recharge = keypad.getString(R.string.h6);
        // Retries until a dialog has a view whose text is exactly the recharge label, then clicks
        // it. The recharge screen must start next.
        await(() -> ShadowDialog.getLatestDialog() != null && click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), recharge));
        next(keypad, PingMeRechargeActivity.class);
    }

    @Test
    public void recentNumberWithItsCodeButNoSpaceKeepsOneCode() {
        MainActivity main = signedIn("2025550147", "5");
        RecentVO recent = new RecentVO();
        recent.setPhone("+442079460958");
        recent.setDestCountry("GB");
        // The recent entry stores the number with its country code and no space, marked as an
        // outgoing call lasting 30.
        recent.setDuringTime(30L);
        recent.setOutCalling(true);
        recent.setTimeStamp(System.currentTimeMillis());
        PingMeApplication.mApp.recentManager.saveRecent(recent);
        RecyclerView recents = openKeypad(main).getBinding().recentList;
        await(() -> recents.getAdapter().getItemCount() > 0);
        OperationBinding row = OperationBinding.bind(BuyNumberTest.row(recents, 0));
        // The row shows the code once, in brackets, and the stored phone reads back with a space
        // after the code.
        assertEquals("(+44)2079460958", row.label.getText().toString());
        assertEquals("+44 2079460958", PingMeApplication.mApp.recentManager.getRecentsForHost().get(0).getPhone());
    }

    @Test
    public void keypadOpensWithAShortAustralianNumber() {
        MainActivity main = signedIn("2025550145", "5");
        KeypadActivity.LAUNCHER.startWithNumber(main, "x", "+61");
        KeypadActivity keypad = Robolectric.buildActivity(KeypadActivity.class, next(main, KeypadActivity.class)).setup().get();
        // Runs posts delayed up to 300 ms, so the check below sees the input after any delayed
        // update, still "+61".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        await(() -> keypad.getBinding().phoneInput.getText().toString().equals("+61"));
    }

    /**
     * Unlike `shows`, this needs the whole text to match and clicks the first match. It returns
     * what `performClick` returns.
     */
    static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
