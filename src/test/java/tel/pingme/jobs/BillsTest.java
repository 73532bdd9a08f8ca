/*
 * Tests, through the JobTest helpers, the bill list, the call and payment histories and the
 * subscription history against the local server. Each test sets the server's start balance as a
 * system property before starting and registering. Most state is created straight through
 * PingMeApplication's domain calls with blockingFirst, and the screens are then opened and polled
 * until their lists match. Some checks read the server again through the domain layer, so that
 * each one covers both the view and the stored data.
 */
package tel.pingme.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import tel.pingme.R;
import tel.pingme.base.BaseMvpActivity;
import tel.pingme.been.Call;
import tel.pingme.been.VerificationPhone;
import tel.pingme.init.PingMeApplication;
import tel.pingme.mvpframework.presenter.CallRecordPresenter;
import tel.pingme.ui.activity.BillingActivity;
import tel.pingme.ui.activity.CheckHistoryListActivity;
import tel.pingme.ui.activity.CheckHistoryListActivity.HistoryType;
import tel.pingme.ui.activity.MainActivity;
import tel.pingme.ui.activity.SubscriptionHistoryActivity;
import tel.pingme.ui.fragment.PhoneSubscriptionFragment;
import tel.pingme.utils.DateFormatter;
import util.StringUtils;

public class BillsTest extends JobTest {
    @Test
    public void billsOfTheMonthThenCallAndPaymentHistoryAndDeleteACall() throws Exception {
        // Set before startApp and register, so the new account begins with a balance of 10.
        System.setProperty("pingme.server.startBalance", "10");
        MainActivity main = startApp();
        String callpin = register("2025550161");
        PingMeApplication app = PingMeApplication.mApp;
        // A membership fetch and a callback call are the two actions expected to produce the two
        // bill items checked below.
        app.domain.fetchMembershipInfo(1).blockingFirst();
        app.domain.sendCallback("2025550199", "1", "2025550161").blockingFirst();
        // The AssertionError is an Error, not a RuntimeException, so it escapes the catch and
        // fails the test if the purchase is accepted.
        try {
            app.domain.validatePurchase("credit_5", "GPA.forged", "{}", "c2lnbmF0dXJl", callpin).blockingFirst();
            throw new AssertionError("an unverifiable purchase was accepted");
        } catch (RuntimeException refused) {
            // String.valueOf keeps a null message from throwing here; the refusal must mention
            // that the purchase could not be verified.
            assertTrue(String.valueOf(refused.getMessage()).contains("could not be verified"));
        }

        BillingActivity.Launcher.start(main);
        BillingActivity bills = Robolectric.buildActivity(BillingActivity.class, next(main, BillingActivity.class)).setup().get();
        // Exactly two items, with types 9 and 10 in that order; a third charge or a missing one
        // keeps the wait going.
        await(() -> bills.getAdapter().getItems().size() == 2);
        assertEquals(9, bills.getAdapter().getItems().get(0).getType());
        assertEquals(10, bills.getAdapter().getItems().get(1).getType());
        // The subtitle's exact text follows from the start balance of 10 and the charges made
        // above.
        assertEquals("7.51", bills.getBinding().subtitle.getText().toString());

        CheckHistoryListActivity calls = history(main, HistoryType.Call);
        RecyclerView callList = calls.getBinding().recyclerView;
        // View type 1 at position 0 is how the single call row shows; once the call is deleted,
        // position 0 becomes another type.
        await(() -> callList.getAdapter().getItemCount() == 1 && callList.getAdapter().getItemViewType(0) == 1);
        // The call to delete is read from the server for the current date, so the presenter gets
        // the stored record.
        Call call = app.domain.fetchCallList(StringUtils.getCurrentDate(), 1).blockingFirst().getCallList().get(0);
        // getPresenter is declared on BaseMvpActivity and is not public, so reflection reaches it
        // in order to call deleteCdr directly instead of through the list's UI.
        Method presenter = BaseMvpActivity.class.getDeclaredMethod("getPresenter");
        presenter.setAccessible(true);
        ((CallRecordPresenter) presenter.invoke(calls)).deleteCdr(0, call);
        await(() -> callList.getAdapter().getItemViewType(0) != 1);
        // Confirms the delete reached the server, not only the list.
        assertTrue(app.domain.fetchCallList(StringUtils.getCurrentDate(), 1).blockingFirst().getCallList().isEmpty());

        RecyclerView payments = history(main, HistoryType.Payment).getBinding().recyclerView;
        // The single payment row shows as view type 2.
        await(() -> payments.getAdapter().getItemCount() == 1 && payments.getAdapter().getItemViewType(0) == 2);

        app.domain.subscribeNumber("1", "4155550174", "415", "Local", 1).blockingFirst();
        SubscriptionHistoryActivity.Launcher.start(main);
        SubscriptionHistoryActivity subscriptions = Robolectric.buildActivity(SubscriptionHistoryActivity.class, next(main, SubscriptionHistoryActivity.class)).setup().get();
        // Picks the PhoneSubscriptionFragment among the activity's fragments; get() throws if the
        // pager has not created it.
        RecyclerView subscriptionList = subscriptions.getSupportFragmentManager().getFragments().stream()
            .filter(f -> f instanceof PhoneSubscriptionFragment).map(f -> ((PhoneSubscriptionFragment) f).getMBinding().recyclerView).findFirst().get();
        await(() -> subscriptionList.getAdapter().getItemViewType(0) == 3);
        // The row's text3 shows the country code in parentheses before the number, here
        // (1)4155550174.
        assertEquals("(1)4155550174", ((TextView) BuyNumberTest.row(subscriptionList, 0).findViewById(R.id.text3)).getText().toString());
    }

    @Test
    public void releasedNumberIsRestoredFromSubscriptionHistory() {
        System.setProperty("pingme.server.startBalance", "10");
        MainActivity main = startApp();
        register("2025550162");
        PingMeApplication app = PingMeApplication.mApp;
        // After subscribing and then verifying the same number, the subscription history is
        // expected to list two rows, as the wait below needs.
        app.domain.subscribeNumber("1", "4155550211", "415", "Local", 1).blockingFirst();
        app.domain.verifyPhoneNumber("1", "4155550211").blockingFirst();
        // The balance is read before restoring, so the charge can be checked as a difference.
        double before = Double.parseDouble(app.domain.fetchBalanceAndCallBalance().blockingFirst());
        SubscriptionHistoryActivity.Launcher.start(main);
        SubscriptionHistoryActivity subscriptions = Robolectric.buildActivity(SubscriptionHistoryActivity.class, next(main, SubscriptionHistoryActivity.class)).setup().get();
        RecyclerView subscriptionList = subscriptions.getSupportFragmentManager().getFragments().stream()
            .filter(f -> f instanceof PhoneSubscriptionFragment).map(f -> ((PhoneSubscriptionFragment) f).getMBinding().recyclerView).findFirst().get();
        // The await returns the first row's my_text1 view once the list has two items; null keeps
        // it waiting.
        View restore = await(() -> subscriptionList.getAdapter().getItemCount() == 2 ? BuyNumberTest.row(subscriptionList, 0).findViewById(R.id.my_text1) : null);
        assertEquals(View.VISIBLE, restore.getVisibility());
        restore.performClick();
        BuyNumberTest.press(R.string.mb);
        assertEquals(1, app.domain.fetchVirtualPhones().blockingFirst().getVirtualPhones().size());
        // Restoring charges 4.99; the 0.001 tolerance absorbs double rounding, for example a
        // balance of 5.01 before must give 0.02 after.
        assertEquals(before - 4.99, Double.parseDouble(app.domain.fetchBalanceAndCallBalance().blockingFirst()), 0.001);
    }

    @Test
    public void codeNumberHistoryStaysOnTheCodeTabAsTheCodeTabReadsIt() {
        System.setProperty("pingme.server.startBalance", "10");
        startApp();
        register("2025550163");
        PingMeApplication app = PingMeApplication.mApp;
        // Locks, verifies and sends the sub-verify call for one app number in that order, which
        // leaves a code-number entry in the month's history.
        app.domain.verifyLockCode("whatsapp", "12025550140", "US", "", "", true, 0).blockingFirst();
        app.domain.verifyAppNumber("whatsapp", "12025550140").blockingFirst();
        app.domain.sendSubVerify("whatsapp", "12025550140").blockingFirst();
        // The history is queried by the current year and month, the same key used for both reads
        // below.
        String ym = DateFormatter.INSTANCE.currentYearMonth();
        VerificationPhone released = app.domain.fetchVerificationPhones(ym, "").blockingFirst().getList().get(0);
        // Re-subscribes the first history entry by its id and date.
        app.domain.subscribeVirtualPhone(released.get_id(), released.getDate()).blockingFirst();
        // The code-number history must list types 1, 100 and 1 in this order, while the phone
        // subscription history for today stays empty, so the re-subscription stays on the code
        // tab.
        assertEquals(List.of(1, 100, 1), app.domain.fetchVerificationPhones(ym, "").blockingFirst().getList().stream().map(VerificationPhone::getType).toList());
        assertTrue(app.domain.fetchSubscriptions(StringUtils.getCurrentDate(), 1).blockingFirst().getList().isEmpty());
    }

    @Test
    public void pullingTheCallHistoryDownShowsACallMadeSinceItOpened() {
        // A random value is stored under the ANDROID_ID key before the app starts.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        System.setProperty("pingme.server.startBalance", "10");
        MainActivity main = startApp();
        register("2025550164");
        CheckHistoryListActivity calls = history(main, HistoryType.Call);
        RecyclerView callList = calls.getBinding().recyclerView;
        String empty = calls.getString(R.string.empty_call_history);
        // The list first shows its empty row, with Q8 holding the empty-history string, before any
        // call exists.
        await(() -> empty.equals(((TextView) BuyNumberTest.row(callList, 0).findViewById(R.id.Q8)).getText().toString()));
        // The call is made after the screen has loaded, so only a refresh can bring it into the
        // list.
        PingMeApplication.mApp.domain.sendCallback("2025550199", "1", "2025550164").blockingFirst();
        View refresh = calls.getBinding().refreshLayout;
        // A synthetic pull: down at y 1, move to y 300 after 50 ms, up at 100 ms, a 299-pixel drag
        // on the refresh layout.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 1, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 5, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 5, 300, 0));
        // The pull must reload the list so that position 0 becomes a call row.
        await(() -> callList.getAdapter().getItemViewType(0) == 1);
    }

    /**
     * Starts the history screen of the given type from main and builds it from the intent main
     * sent.
     */
    private static CheckHistoryListActivity history(MainActivity main, HistoryType type) {
        CheckHistoryListActivity.Companion.start(main, type);
        return Robolectric.buildActivity(CheckHistoryListActivity.class, next(main, CheckHistoryListActivity.class)).setup().get();
    }
}
