/*
 * Exercises the profile tab's check-in and video-bonus rows. Each tap opens a placeholder ad, and
 * closing the ad brings up a bonus dialog. The balance label and AccountModel's bonus must then
 * agree on the new total. The test signs up, restarts the main screen as a signed-in user,
 * switches to tab 3 and waits until both rows are fully opaque. After one check-in, that row drops
 * to half opacity and a second tap opens no dialog. The model's check-in call then fails with
 * return code 200040.
 */
package tel.pingme.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import exception.ApiException;
import java.util.ArrayList;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import tel.pingme.R;
import tel.pingme.been.BonusVO;
import tel.pingme.mvpframework.model.AccountModel;
import tel.pingme.ui.activity.MainActivity;
import tel.pingme.ui.fragment.ProfileFragment;

/** Daily check-in and the video bonus from the profile's rows, over the ads stand-in's placeholder ad. */
public class RewardsTest extends JobTest {
    @Test
    public void checkInOnceAndVideoBonusAfterTheirAdsClose() {
        startApp();
        register("2025550161");
        // startApp runs again after register, so the main screen loads signed in.
        MainActivity main = startApp();
        main.getListener().onTabSelected(3);
        ProfileFragment<?> profile = ProfileTest.profile(main);
        AccountModel model = profile.getMPresenter().getCheckInModel();
        View root = profile.requireView();
        await(() -> root.findViewById(R.id.relative1).getAlpha() == 1f && root.findViewById(R.id.relative4).getAlpha() == 1f);
        assertEquals(View.VISIBLE, root.findViewById(R.id.linear5).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.relative4).getVisibility());
        TextView balance = root.findViewById(R.id.text1);
        assertEquals("0.50", balance.getText().toString());

        tapAndCloseAd(root.findViewById(R.id.myText5), "+0.10");
        // 0.50 plus the 0.10 check-in bonus gives 0.60.
        await(() -> balance.getText().toString().equals("0.60"));
        assertEquals(0.60f, model.getBonus().blockingFirst().getBalance(), 0.001f);
        await(() -> root.findViewById(R.id.relative1).getAlpha() == 0.5f);
        Dialog last = ShadowDialog.getLatestDialog();
        root.findViewById(R.id.myText5).performClick();
        ProfileTest.settle();
        // The same latest dialog shows that the second check-in tap opened nothing.
        assertSame(last, ShadowDialog.getLatestDialog());
        ApiException again = assertThrows(ApiException.class, () -> model.getCheckIn().blockingFirst());
        assertEquals(200040, again.getReturnCode());

        tapAndCloseAd(root.findViewById(R.id.myText26), "+0.05");
        // 0.60 plus the 0.05 video bonus gives 0.65.
        await(() -> balance.getText().toString().equals("0.65"));
        BonusVO after = model.getBonus().blockingFirst();
        assertEquals(0.05f, after.getTotalVideoBonus(), 0.001f);
        assertEquals(0.65f, after.getBalance(), 0.001f);
    }

    /** Taps a row, closes the placeholder ad it opens, then confirms the bonus dialog the app shows on close. */
    private static void tapAndCloseAd(View row, String bonusHint) {
        Dialog before = ShadowDialog.getLatestDialog();
        row.performClick();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertNotSame(before, ad);
        ad.dismiss();
        // Waits for a dialog newer than the ad that is showing. That dialog is the bonus result.
        Dialog result = await(() -> ShadowDialog.getLatestDialog() != ad && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the hint, ignoring case, for
        // example "+0.10".
        result.getWindow().getDecorView().findViewsWithText(found, bonusHint, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
        ProfileTest.confirm();
    }
}
