/*
 * Runs the code-number flow on VerifyAppFragment with a balance of 20: it waits for a number to be
 * selected, confirms, locks and subscribes that number on VerifyAppHelperActivity, then sends a
 * text to it and reads it back. The popup button is found through the window manager's root views,
 * and dialog texts through find.
 */
package tel.pingme.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import app.binding.ActivityLockVerifyBinding;
import app.binding.LinearLayoutBinding;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import tel.pingme.R;
import tel.pingme.init.PingMeApplication;
import tel.pingme.ui.activity.MainActivity;
import tel.pingme.ui.activity.VerifyAppHelperActivity;
import tel.pingme.ui.fragment.VerifyAppFragment;

/** Pick an app on the code-number page, lock its first number, subscribe it, and a code sent to it shows. */
public class CodeNumberTest extends JobTest {
    @Test
    public void locksSubscribesAndReadsACode() {
        // Set before startApp and register, so the account begins with a balance of 20.
        System.setProperty("pingme.server.startBalance", "20");
        MainActivity main = startApp();
        register("2025550181");
        // The subscribed number is the sender of the code text later in the test.
        PingMeApplication.mApp.domain.subscribeNumber("1", "4155550174", "415", "Local", 1).blockingFirst();
        VerifyAppFragment page = null;
        // Keeps the last VerifyAppFragment found among main's fragments; page stays null if there
        // is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof VerifyAppFragment) page = (VerifyAppFragment) f;
        }
        // An effectively final copy, which the lambdas below can capture.
        VerifyAppFragment codes = page;
        // The page asks for the app's numbers 150 ms after the app list arrives (a frame callback).
        await(() -> {
            // Each poll moves the paused main looper's clock forward rather than only idling,
            // which lets the delayed request run; an index of 0 or more means a number is
            // selected.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            return codes.mAdapter.getState().getNumberIndex() >= 0;
        });
        ((LinearLayoutBinding) codes.getMBinding()).confirmButton.performClick();

        VerifyAppHelperActivity helper = Robolectric.buildActivity(VerifyAppHelperActivity.class, next(main, VerifyAppHelperActivity.class)).setup().get();
        ActivityLockVerifyBinding lock = (ActivityLockVerifyBinding) helper.getBinding();
        // The lock screen must show the number, with its +1 prefix in parentheses, before
        // subscribing.
        await(() -> lock.tvPhoneNumber.getText().toString().startsWith("(+1)2025550140"));
        lock.btnSubscribe.performClick();
        // The I0 button sits in a popup window, not in a dialog, so it is looked up through the
        // window manager.
        popupButton(R.id.I0).performClick();
        String done = helper.getString(R.string.Cc);
        // Waits for the newest dialog to contain the done text, then presses that same view.
        await(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), done) != null);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), done).performClick();
        assertEquals(View.GONE, lock.layoutSubscribe.getVisibility());
        // The app's first code number must now report sub status 1 on the server.
        assertEquals(1, PingMeApplication.mApp.domain.fetchCodeNumbers(codes.mAdapter.getState().app.getApp()).blockingFirst().getNumbers().get(0).getSubStatus());

        // Sends the code text from the subscribed number to the locked number.
        PingMeApplication.mApp.domain.sendTextSms("14155550174", "12025550140", "Your code is 4821", "sms", "").blockingFirst();
        lock.btnRefresh.performClick();
        await(() -> find(lock.layoutSmsList, "Your code is 4821") != null);
        // Exactly one message row: the refresh must not add the text twice.
        assertEquals(1, lock.layoutSmsList.getChildCount());
    }

    /**
     * Searches every root view known to WindowManagerGlobal, popups included, in the order the
     * names are listed; the first match wins, and an AssertionError is thrown when none holds the
     * id.
     */
    private static View popupButton(int id) {
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View found = wm.getRootView(name).findViewById(id);
            if (found != null) return found;
        }
        throw new AssertionError("no popup");
    }

    /**
     * Substring match with no visibility check; the loop condition ends at once for a view that is
     * not a ViewGroup.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
