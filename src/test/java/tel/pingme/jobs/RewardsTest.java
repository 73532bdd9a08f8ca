package tel.pingme.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import exception.ApiException;
import org.junit.Test;
import tel.pingme.R;
import tel.pingme.been.BonusVO;
import tel.pingme.mvpframework.model.AccountModel;
import tel.pingme.ui.activity.MainActivity;
import tel.pingme.ui.fragment.ProfileFragment;

/** J18: daily check-in and the video bonus from the profile, over the ads stand-in. */
public class RewardsTest extends JobTest {
    @Test
    public void checkInOnceAndNoVideoBonusWithoutAd() {
        MainActivity main = startApp();
        register("2025550161");
        main.getListener().onTabSelected(3);
        ProfileFragment<?> profile = ProfileTest.profile(main);
        TextView checkInBonus = profile.requireView().findViewById(R.id.text2);
        await(() -> checkInBonus.getText().length() > 0);
        profile.requireView().findViewById(R.id.myText26).performClick();
        profile.requireView().findViewById(R.id.myText5).performClick();
        ProfileTest.settle();
        AccountModel model = profile.getMPresenter().getCheckInModel();
        BonusVO before = model.getBonus().blockingFirst();
        assertEquals(0f, before.getTotalVideoBonus(), 0f);
        assertTrue(before.getIsallowcheckin());

        assertEquals("0.10", model.getCheckIn().blockingFirst().getBonus());
        ApiException again = assertThrows(ApiException.class, () -> model.getCheckIn().blockingFirst());
        assertEquals(200040, again.getReturnCode());
        BonusVO after = model.getBonus().blockingFirst();
        assertFalse(after.getIsallowcheckin());
        assertEquals(before.getBalance() + 0.10f, after.getBalance(), 0.001f);
    }
}
