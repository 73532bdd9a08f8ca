/*
 * Covers the profile form, the device list, log out and sign-in again, account deletion and the Me
 * tab. The tests act both through the screens and as a second installation that calls the local
 * server's API directly. `api` signs each request the way the app does. `signInElsewhere` builds a
 * second device's session on its own. `settle`, `clickShown` and `clickText` pump the main looper
 * and press dialog buttons. Server answers are checked by their retcode.
 */
package tel.pingme.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import tel.pingme.R;
import tel.pingme.been.CountryInfo;
import tel.pingme.greendao.manager.SystemInfoStore;
import tel.pingme.init.PingMeApplication;
import tel.pingme.network.SignInterceptor;
import tel.pingme.ui.activity.MainActivity;
import tel.pingme.ui.activity.ManageDevicesActivity;
import tel.pingme.ui.activity.RegisterActivityPingMe;
import tel.pingme.ui.activity.SelectCountryActivity;
import tel.pingme.ui.activity.UpdateYourProfileActivity;
import tel.pingme.ui.fragment.ProfileFragment;
import tel.pingme.utils.CountryUtils;

/** The profile form, the device list, log out and in, delete the account, the Me tab's phone and balance. */
public class ProfileTest extends JobTest {
    @Test
    public void editProfileRemoveDeviceLogOutAndIn() throws Exception {
        MainActivity main = startApp();
        String pin = register("2025550141");
        UpdateYourProfileActivity form = openForm(main);
        ((EditText) form.findViewById(R.id.firstName)).setText("Ada");
        for (int id : new int[] {R.id.lastName, R.id.address, R.id.city, R.id.province, R.id.postalCode}) {
            ((EditText) form.findViewById(id)).setText("x" + id);
        }
        form.findViewById(R.id.countryView).performClick();
        Intent pick = next(form, SelectCountryActivity.class);
        CountryInfo us = CountryUtils.getCountryList().stream().filter(c -> c.getShortName().equals("US")).findFirst().get();
        // Feeds the country screen's result back to the form directly, with the code 264 that the
        // picker uses and the US entry.
        shadowOf(form).receiveResult(pick, 264, new Intent().putExtra("CountryInfo", us));
        form.findViewById(R.id.submitButton).performClick();
        await(() -> form.findViewById(R.id.statusBanner).getVisibility() == View.VISIBLE);
        assertEquals("Ada", ((EditText) openForm(main).findViewById(R.id.firstName)).getText().toString());

        // A second installation signs into the same phone, so the device list has another entry to
        // remove.
        String other = signInElsewhere("2025550141");
        ProfileFragment<?> profile = profile(main);
        profile.requireView().findViewById(R.id.myText6).performClick();
        ManageDevicesActivity devices = Robolectric.buildActivity(ManageDevicesActivity.class, next(main, ManageDevicesActivity.class)).setup().get();
        RecyclerView list = devices.findViewById(R.id.X6);
        await(() -> list.getAdapter().getItemCount() == 3);
        // Measures and lays out the list at 1080 by 1920, so `findViewHolderForAdapterPosition`
        // finds a holder for position 2.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.deviceInfoText).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Q0).performClick();
        confirm();
        await(() -> list.getAdapter().getItemCount() == 2);
        // The removed installation's session is now refused, with retcode 200017.
        assertEquals(200017, api("getDeviceList", "callpin=" + pin + "&deviceId=" + other).get("retcode").getAsInt());

        profile.requireView().findViewById(R.id.myText13).performClick();
        // Whichever of the two cancel buttons is shown confirms the log out. The app then opens
        // the registration screen.
        clickShown(ShadowDialog.getLatestDialog(), R.id.cancelBtn, R.id.newCancelBtn);
        next(main, RegisterActivityPingMe.class);
        assertFalse(PingMeApplication.mApp.userSessionManager.isLoggedIn());
        // After log out, the server refuses the old pin for this device with retcode 100014.
        assertEquals(100014, api("app/getProfile", "callpin=" + pin + "&deviceId=" + deviceId()).get("retcode").getAsInt());
        startApp();
        // Signing in again with the same phone gets the same pin back.
        assertEquals(pin, register("2025550141"));
    }

    @Test
    public void deletedAccountCannotSignInAgain() throws Exception {
        MainActivity main = startApp();
        String pin = register("2025550142");
        main.getListener().onTabSelected(3);
        ProfileFragment<?> profile = profile(main);
        settle();
        profile.requireView().findViewById(R.id.more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.i1).performClick();
        // Clicks the last view whose text matches the dialog's delete confirmation.
        clickText(ShadowDialog.getLatestDialog(), main.getString(R.string.c1));
        next(main, RegisterActivityPingMe.class);
        assertFalse(PingMeApplication.mApp.userSessionManager.isLoggedIn());
        assertEquals(100014, api("app/getProfile", "callpin=" + pin + "&deviceId=" + deviceId()).get("retcode").getAsInt());
        String dev = signInElsewhere("2025550142");
        // After deletion, a new account on another device gets a pin different from the deleted
        // one.
        assertNotEquals(pin, api("createRoverAccount", "deviceId=" + dev + "&callpin=").getAsJsonObject("result").get("callpin").getAsString());
    }

    @Test
    public void meTabShowsWholePhoneAndServerBalance() throws Exception {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "me-tab");
        System.setProperty("pingme.server.startBalance", "3.5");
        MainActivity main = startApp();
        String pin = register("3125550177");
        main.getListener().onTabSelected(3);
        View me = profile(main).requireView();
        // The Me tab must show the server's balance rounded to two decimals.
        String held = String.format("%.2f", api("queryBalance", "callpin=" + pin + "&deviceId=" + deviceId()).getAsJsonObject("result").get("balance").getAsDouble());
        await(() -> ((TextView) me.findViewById(R.id.text1)).getText().toString().equals(held));
        assertEquals("+1 3125550177", ((TextView) me.findViewById(R.id.myText15)).getText().toString());
    }

    static ProfileFragment<?> profile(MainActivity main) {
        // Waits for a `ProfileFragment` that already has a view, so callers can look up its
        // children at once.
        return await(() -> main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ProfileFragment && f.getView() != null)
            .map(f -> (ProfileFragment<?>) f).findFirst().orElse(null));
    }

    static UpdateYourProfileActivity openForm(MainActivity main) {
        UpdateYourProfileActivity.Companion.start(main, false);
        UpdateYourProfileActivity form = Robolectric.buildActivity(UpdateYourProfileActivity.class, next(main, UpdateYourProfileActivity.class)).setup().get();
        settle();
        return form;
    }

    static void settle() {
        // Ten rounds, each idling the main looper and then sleeping 100 ms, give background work
        // about a second to post its results.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void confirm() {
        clickShown(ShadowDialog.getLatestDialog(), R.id.confirmBtn, R.id.newConfirmBtn);
    }

    static void clickShown(Dialog dialog, int... ids) {
        for (int id : ids) {
            View v = dialog.findViewById(id);
            // A button counts as shown only if its parent is visible. `ids` are tried in order,
            // and the first match is clicked.
            if (v != null && ((View) v.getParent()).getVisibility() == View.VISIBLE) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no button shown");
    }

    static void clickText(Dialog dialog, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the last matching view. No match throws an `IndexOutOfBoundsException`.
        found.get(found.size() - 1).performClick();
    }

    static String deviceId() {
        return SystemInfoStore.Companion.loadSystemInfo().getUNIQUE_DEVICE_ID();
    }

    /** A call to the API server as another installation makes it (signed like the app signs). */
    static JsonObject api(String name, String query) throws Exception {
        // `signDate` is added before signing, so the signature covers the whole query, timestamp
        // included.
        String q = query + "&signDate=" + System.currentTimeMillis();
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/" + name + "?" + q + "&sign=" + SignInterceptor.sign(q)).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Signs the phone's account in on a second installation; returns that installation's device id. */
    static String signInElsewhere(String phone) throws Exception {
        String dev = "other-" + phone;
        // The new device first gets its own pin, which the calls below use.
        String pin = api("createRoverAccount", "deviceId=" + dev + "&callpin=").getAsJsonObject("result").get("callpin").getAsString();
        String s = "callpin=" + pin + "&deviceId=" + dev;
        String id = api("requestToVerify", s + "&telcode=1&phone=" + phone + "&validatemethod=1").getAsJsonObject("result").get("verifyid").getAsString();
        // Validates with the last code the server sent to "1" plus the phone, which is the country
        // code and number.
        api("validateCode", s + "&verifyid=" + id + "&activationcode=" + server.lastCode("1" + phone));
        // Retcode 0 means the phone's account is now signed in on this second device.
        assertEquals(0, api("createAccountByPhone", s + "&telCode=1&phone=" + phone).get("retcode").getAsInt());
        return dev;
    }
}
