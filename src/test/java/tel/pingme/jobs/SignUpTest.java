/*
 * Runs the sign-up flows against the test server, which records every code it sends. Screens are
 * chained by hand. next returns the intent a screen started, Robolectric builds the child from it,
 * and returned hands the child's result back so the parent can finish. The keyboard tests mimic
 * the soft keyboard by changing the default display's height and laying the content out again. The
 * @Before hook gives every test a new random ANDROID_ID, so each test looks like a fresh device.
 */
package tel.pingme.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import java.util.UUID;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;
import tel.pingme.R;
import tel.pingme.greendao.manager.SystemInfoStore;
import tel.pingme.init.PingMeApplication;
import tel.pingme.ui.activity.InviteCodeActivity;
import tel.pingme.ui.activity.MainActivity;
import tel.pingme.ui.activity.RegisterActivityPingMe;
import tel.pingme.ui.activity.ValidateActivity;
import tel.pingme.ui.activity.ValidateCaptchaActivity;
import tel.pingme.ui.fragment.PhoneVerifyFragment;

/** Sign up by phone (SMS code, a wrong code refused) and bind an e-mail; voice codes, the captcha the server then asks for, an e-mail sign-up; the new-number tab asks no code before it knows a country. */
public class SignUpTest extends JobTest {
    @Before
    public void newPhone() {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
    }

    @Test
    public void signUpByPhoneWithSmsCodeThenBindEmail() {
        MainActivity main = startApp();
        RegisterActivityPingMe register = openRegister(main);
        register.getBinding().etPhone.setText("2025550234");
        Intent validateIntent = press(register, ValidateActivity.class);
        ValidateActivity validate = Robolectric.buildActivity(ValidateActivity.class, validateIntent).setup().get();
        // The code sent to the full number: country code 1 followed by the ten digits.
        String code = server.lastCode("12025550234");
        assertNotNull(code);
        // Picks a code that differs from the real one: 2222 when the real code is 1111, otherwise
        // 1111.
        validate.getBinding().input.setText(code.equals("1111") ? "2222" : "1111");
        await(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Wrong code"));
        // Typing the right code is enough to move on to InviteCodeActivity, with no button press.
        validate.getBinding().input.setText(code);
        Intent inviteIntent = next(validate, InviteCodeActivity.class);
        Activity invite = Robolectric.buildActivity(InviteCodeActivity.class, inviteIntent).setup().get();
        // Backing out skips the invite screen. returned then unwinds invite to validate and
        // validate to register, each parent finishing after it takes its child's result.
        invite.onBackPressed();
        returned(validate, inviteIntent, invite);
        returned(register, validateIntent, validate);
        assertTrue(PingMeApplication.mApp.userSessionManager.isRegistered());
        await(() -> shows(main.getWindow().getDecorView(), "2025550234"));

        register = openRegister(main);
        // Already signed in, so openRegister skipped the prompt and the e-mail tab now binds an
        // address.
        register.getBinding().tvEmailTab.performClick();
        register.getBinding().etEmail.setText("first@example.com");
        validateIntent = press(register, ValidateActivity.class);
        validate = Robolectric.buildActivity(ValidateActivity.class, validateIntent).setup().get();
        validate.getBinding().input.setText(server.lastCode("first@example.com"));
        returned(register, validateIntent, validate);
        assertEquals("first@example.com", PingMeApplication.mApp.userSessionManager.loadCurrentUser().getEmail());
        await(() -> shows(main.getWindow().getDecorView(), "first@example.com"));
    }

    @Test
    public void voiceCodesThenCaptchaThenEmailSignUp() {
        RegisterActivityPingMe register = openRegister(startApp());
        register.getBinding().rbVoice.performClick();
        // Three voice-code requests for 2025550300 to 2025550302. Each code is stored under the
        // number with country code 1 in front.
        for (int i = 0; i < 3; i++) {
            register.getBinding().etPhone.setText("202555030" + i);
            press(register, ValidateActivity.class);
            assertNotNull(server.lastCode("1202555030" + i));
        }
        register.getBinding().tvEmailTab.performClick();
        register.getBinding().etEmail.setText("second@example.com");
        // After those requests, Next on the e-mail tab leads to the captcha screen instead of
        // validation.
        Intent captchaIntent = press(register, ValidateCaptchaActivity.class);
        ValidateCaptchaActivity captcha = Robolectric.buildActivity(ValidateCaptchaActivity.class, captchaIntent).setup().get();
        await(() -> captcha.getBinding().image.getDrawable() != null);
        // The captcha answer the server holds for this device id.
        captcha.getBinding().input.setText(server.captcha(SystemInfoStore.Companion.loadSystemInfo().getUNIQUE_DEVICE_ID()));
        captcha.getBinding().confirm.performClick();
        await(captcha::isFinishing);

        Intent validateIntent = press(register, ValidateActivity.class);
        ValidateActivity validate = Robolectric.buildActivity(ValidateActivity.class, validateIntent).setup().get();
        validate.getBinding().input.setText(server.lastCode("second@example.com"));
        String later = validate.getString(R.string.k3);
        // tap clicks the dialog button whose text is exactly the k3 string.
        await(() -> ShadowDialog.getLatestDialog() != null && tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), later));
        returned(register, validateIntent, validate);
        assertTrue(PingMeApplication.mApp.userSessionManager.isRegistered());
        assertEquals("second@example.com", PingMeApplication.mApp.userSessionManager.loadCurrentUser().getEmail());
    }

    @Test
    public void closingTheKeyboardChecksTheEmail() {
        RegisterActivityPingMe register = openRegister(startApp());
        register.getBinding().tvEmailTab.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View content = register.findViewById(android.R.id.content);
        ShadowDisplay screen = shadowOf(ShadowDisplay.getDefaultDisplay());
        int height = ShadowDisplay.getDefaultDisplay().getHeight();
        // Heights full, half, then full. The shrink looks like the keyboard opening, the bad
        // e-mail is typed while it is open, and growing back looks like it closing, which is when
        // the invalid-email toast is expected.
        for (int visible : new int[] {height, height / 2, height}) {
            screen.setHeight(visible);
            content.requestLayout();
            shadowOf(Looper.getMainLooper()).idle();
            if (visible < height) register.getBinding().etEmail.setText("not-an-email");
        }
        assertEquals(register.getString(R.string.toast_email_invalid), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newNumberTabWithoutACountryRequestsNoCode() {
        MainActivity main = startApp();
        register("2025550237");
        // Switches the locale qualifiers to nl-rCW before the fragment is created. With this
        // region, the new-number tab is expected to lack a country.
        RuntimeEnvironment.setQualifiers("nl-rCW");
        PhoneVerifyFragment phone = new PhoneVerifyFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, phone).commitNow();
        ((TextView) phone.requireView().findViewById(R.id.editText)).setText("4155550199");
        phone.requireView().findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No loading indicator means no code request was started.
        assertFalse(phone.isLoadingShown());
    }

    @Test
    public void anEmailTypedAsTheScreenOpensIsNotCheckedWhileTheKeyboardStaysOpen() {
        RegisterActivityPingMe register = openRegister(startApp());
        register.getBinding().tvEmailTab.performClick();
        // Halves the height before typing and never restores it, as if the keyboard were up from
        // the start and stays up.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(ShadowDisplay.getDefaultDisplay().getHeight() / 2);
        register.getBinding().etEmail.setText("not-an-email");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        register.findViewById(android.R.id.content).requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(register.getString(R.string.toast_email_invalid), ShadowToast.getTextOfLatestToast());
    }

    /** The register screen the main screen's account line opens (through the sign-up prompt when signed out), once it knows the country and the ways to send a code. */
    private static RegisterActivityPingMe openRegister(MainActivity main) {
        main.getBinding().accountText.performClick();
        // Signed-out users first see a sign-up prompt, and its confirmBtn leads on to the register
        // screen.
        if (!PingMeApplication.mApp.userSessionManager.isLoggedIn()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
        }
        Intent intent = next(main, RegisterActivityPingMe.class);
        RegisterActivityPingMe register = Robolectric.buildActivity(RegisterActivityPingMe.class, intent).setup().get();
        await(() -> register.getBinding().rbSms.isChecked());
        return register;
    }

    /** The web captcha on the register screen passes (its page calls the app's bridge), then the user presses Next. */
    private static Intent press(RegisterActivityPingMe register, Class<? extends Activity> expected) {
        register.loginVerifySuccess("");
        register.getBinding().btnNext.performClick();
        return next(register, expected);
    }

    /** The child screen closes and the parent that started it takes its result. */
    private static void returned(Activity parent, Intent childIntent, Activity child) {
        await(child::isFinishing);
        // Delivers the child's result code and data to the parent for childIntent, as
        // onActivityResult would. The parent is then expected to finish.
        shadowOf(parent).receiveResult(childIntent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        await(parent::isFinishing);
    }

    private static boolean shows(View view, String text) {
        return find(view, text, false) != null;
    }

    private static boolean tap(View view, String text) {
        View button = find(view, text, true);
        // performClick returns true only when a click listener ran, so a missing or listener-less
        // button yields false and await keeps polling.
        return button != null && button.performClick();
    }

    /**
     * Depth-first search for the first shown TextView whose text equals the text (exact) or
     * contains it. Views that are not shown are skipped, so a hidden button never matches.
     */
    private static View find(View view, String text, boolean exact) {
        if (view instanceof TextView && view.isShown()) {
            String shown = ((TextView) view).getText().toString();
            if (exact ? shown.equals(text) : shown.contains(text)) return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, exact);
                if (found != null) return found;
            }
        }
        return null;
    }
}
