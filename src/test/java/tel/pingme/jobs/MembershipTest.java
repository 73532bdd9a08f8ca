/*
 * Drives the member centre against the local server: one test buys and then renews a membership
 * from the account balance, and the other is refused for a low balance. Each test sets the
 * server's start balance before the app starts. `open` builds the member centre screen and waits
 * for its price to load. `dialogShows` and `shows` search the latest dialog's views for text.
 */
package tel.pingme.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import tel.pingme.init.PingMeApplication;
import tel.pingme.ui.activity.MainActivity;
import tel.pingme.ui.activity.MemberCentreActivity;
import util.StringUtils;

public class MembershipTest extends JobTest {
    @Test
    public void subscribeFromBalanceThenRenewShowsTheNewExpiry() {
        // With 10 here, sign-up brings the balance to 10.5, as the second test's 2 reading back as
        // 2.5 shows; one rent of 2.99 then leaves the 7.51 checked below.
        System.setProperty("pingme.server.startBalance", "10");
        MainActivity main = startApp();
        register("2025550151");

        // An empty expiry extra opens the screen for an account with no membership yet.
        MemberCentreActivity screen = open(main, "");
        screen.getBinding().subscribeButton.performClick();
        await(() -> dialogShows("Membership active until"));
        // After the renewal below, a second 2.99 is taken from 7.51, which leaves 4.52.
        assertEquals(7.51, balance(), 0.001);

        String expiry = PingMeApplication.mApp.domain.fetchBonus().blockingFirst().getMembershipExpireDate();
        // The renewal is expected to add 30 days to the current expiry, both on the screen and in
        // the dialog.
        String renewed = StringUtils.plusDays(expiry, 30);
        screen = open(main, expiry);
        // `screen` is reassigned above, so the lambdas below capture this effectively final copy.
        MemberCentreActivity renewal = screen;
        await(() -> renewal.getBinding().newExpireDateText.getText().toString().endsWith(renewed));
        renewal.getBinding().subscribeButton.performClick();
        await(() -> renewal.getBinding().expireDateText.getText().toString().endsWith(renewed) && dialogShows(renewed));
        assertEquals(4.52, balance(), 0.001);
    }

    @Test
    public void tooLittleBalanceIsRefusedWithTheRechargeDialog() {
        System.setProperty("pingme.server.startBalance", "2");
        MainActivity main = startApp();
        register("2025550152");
        MemberCentreActivity screen = open(main, "");
        screen.getBinding().subscribeButton.performClick();
        // The balance stays at 2.5 because 2.5 is below the 2.99 rent, and the expiry stays empty.
        await(() -> dialogShows("Insufficient balance"));
        assertEquals(2.5, balance(), 0.001);
        assertTrue(PingMeApplication.mApp.domain.fetchBonus().blockingFirst().getMembershipExpireDate().isEmpty());
    }

    private static MemberCentreActivity open(MainActivity main, String expireDate) {
        MemberCentreActivity screen = Robolectric.buildActivity(MemberCentreActivity.class,
            new Intent(main, MemberCentreActivity.class).putExtra("expireDate", expireDate)).setup().get();
        // Waits until the rent text reads 2.99, so clicks are only made after the price has
        // loaded.
        await(() -> screen.getBinding().rent.getText().toString().equals("2.99"));
        return screen;
    }

    private static double balance() {
        return Double.parseDouble(PingMeApplication.mApp.domain.fetchBalanceAndCallBalance().blockingFirst());
    }

    /**
     * The latest dialog must exist and be showing. Any of its text views may then contain `text`
     * as a substring.
     */
    static boolean dialogShows(String text) {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
            && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /**
     * Walks the view tree depth-first and stops at the first text view whose text contains `text`.
     * An empty `text` matches any text view.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
