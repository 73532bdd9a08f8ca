/*
 * Checks number management against the local server for an account that owns one subscribed
 * number. Every step is driven through the app's screens and dialogs. The held supplier fetches
 * the account's numbers from the server again on each call, so each change is verified there
 * rather than on screen. The first test runs forwarding, voicemail, rename, plan change and
 * release in that order on one number. The second feeds the plan-change screen a one-plan list
 * directly, and the third restarts the main screen after subscribing and waits on the messages tab
 * before opening the numbers tab.
 */
package tel.pingme.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tel.pingme.jobs.BuyNumberTest.inDialog;
import static tel.pingme.jobs.BuyNumberTest.press;
import static tel.pingme.jobs.BuyNumberTest.row;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import app.binding.DetailItemBinding;
import app.binding.PhoneNumberBinding;
import app.binding.PlanListBinding;
import app.binding.VirtualPhoneSelectBinding;
import java.util.List;
import java.util.function.Supplier;
import org.junit.Test;
import org.robolectric.Robolectric;
import tel.pingme.R;
import tel.pingme.been.ChangePlanListVo;
import tel.pingme.been.ChangePlanVO;
import tel.pingme.been.VirtualPhoneListVO;
import tel.pingme.init.PingMeApplication;
import tel.pingme.ui.activity.ChoosePlanActivityWePhoneChange;
import tel.pingme.ui.activity.MainActivity;
import tel.pingme.ui.activity.ManagerNumberActivity;
import tel.pingme.ui.fragment.MessageFragment;
import tel.pingme.ui.fragment.PingMeNumberFragment;

/** On an owned number set forwarding, then voicemail, rename it, change its plan, release it; the numbers tab lists it after the messages tab. */
public class ManageNumberTest extends JobTest {

    @Test
    public void forwardsVoicemailRenamesChangesPlanAndReleases() {
        System.setProperty("pingme.server.startBalance", "100");
        MainActivity main = startApp();
        register("2025550171");
        PingMeApplication app = PingMeApplication.mApp;
        // The number is bought through the domain call and awaited, so it exists on the server
        // before the numbers tab loads.
        app.domain.subscribeNumber("1", "2135550100", "US", "Local", 1).blockingFirst();
        // Each get blocks on a fresh server fetch, so the awaits below observe the server's
        // current state.
        Supplier<VirtualPhoneListVO> held = () -> app.domain.fetchVirtualPhones().blockingFirst();

        main.getBinding().viewPager.setCurrentItem(1);
        PingMeNumberFragment tab = (PingMeNumberFragment) main.getSupportFragmentManager().getFragments().stream()
            .filter(f -> f instanceof PingMeNumberFragment).findFirst().get();
        DetailItemBinding numbers = DetailItemBinding.bind(tab.getView());
        // Nothing on the tab is clicked until its tag text ends in ': 2', which shows that the tab
        // has loaded its data.
        await(() -> numbers.tagText.getText().toString().endsWith(": 2"));
        numbers.priceText.performClick();
        await(() -> held.get().getForwardStatus() == 1);
        numbers.bottomText.performClick();
        // Turning voicemail on must also leave forwarding at 0 on the server, so both are checked
        // in one condition.
        await(() -> held.get().getVoicemailStatus() == 1 && held.get().getForwardStatus() == 0);

        numbers.statusText.performClick();
        ManagerNumberActivity<?> manage = Robolectric.buildActivity(ManagerNumberActivity.class,
            next(main, ManagerNumberActivity.class)).setup().get();
        VirtualPhoneSelectBinding list = (VirtualPhoneSelectBinding) manage.getBinding();
        // The list must have more than one row before the title bar's right-hand action is used,
        // and at least one row afterwards so that row 0 can be pressed.
        await(() -> list.recyclerView.getAdapter() != null && list.recyclerView.getAdapter().getItemCount() > 1);
        list.toolbarMainTitleBar.rightText.performClick();
        await(() -> list.recyclerView.getAdapter().getItemCount() > 0);
        // Row 0's action button is pressed before the detail button, so the rename dialog applies
        // to the first listed number.
        PhoneNumberBinding.bind(row(list.recyclerView, 0)).actionButton.performClick();
        list.detailButton.performClick();
        ((EditText) inDialog(null, R.id.B1)).setText("Work");
        inDialog(null, R.id.I0).performClick();
        // The name is read back from the server's first number, the one subscribed above.
        await(() -> "Work".equals(held.get().getVirtualPhones().get(0).getNumberName()));

        inDialog(null, R.id.c2).performClick();
        ChoosePlanActivityWePhoneChange change = Robolectric.buildActivity(ChoosePlanActivityWePhoneChange.class,
            next(manage, ChoosePlanActivityWePhoneChange.class)).setup().get();
        RecyclerView plans = change.getBinding().planRecyclerView;
        // More than two plans must be listed before row 1 is used.
        await(() -> plans.getAdapter().getItemCount() > 2);
        ((ViewGroup) PlanListBinding.bind(row(plans, 1)).containerPlanItem).getChildAt(0).performClick();
        change.getBinding().confirmButton.performClick();
        press(R.string.uc);
        inDialog(null, R.id.I0).performClick();
        press(R.string.mb);
        // After the confirm and dialog steps, the server must hold plan id 2 for the number.
        assertEquals("2", held.get().getVirtualPhones().get(0).getPlanId());

        list.deleteButton.performClick();
        press(R.string.N8);
        // Release is checked first in the app's cached handshake data, then in the server's list.
        await(() -> app.cacheDaoManager.getHandShakingVO().getVirtualPhoneList().isEmpty());
        assertTrue(held.get().getVirtualPhones().isEmpty());
    }

    @Test
    public void changesToThePlanOfferedOnlyOnTheRight() {
        System.setProperty("pingme.server.startBalance", "100");
        startApp();
        register("2025550173");
        PingMeApplication app = PingMeApplication.mApp;
        app.domain.subscribeNumber("1", "2135550102", "US", "Local", 1).blockingFirst();
        // The screen is opened directly with the extras it reads, the owned number and its current
        // plan 1, skipping the management screen.
        Intent intent = new Intent(app, ChoosePlanActivityWePhoneChange.class);
        intent.putExtra("-_tel_code_-", "1");
        intent.putExtra("-_number_-", "2135550102");
        intent.putExtra("-_plan_id_-", "1");
        ChoosePlanActivityWePhoneChange change = Robolectric.buildActivity(ChoosePlanActivityWePhoneChange.class, intent).setup().get();
        // The plan list is handed to the screen directly as a single entry whose id is 2, instead
        // of coming from the server.
        change.showChangePlanList(new ChangePlanListVo(List.of(new ChangePlanVO("Yearly", "2", 49.99f, "", "", 2))));
        inDialog(null, R.id.D5).performClick();
        inDialog(null, R.id.I0).performClick();
        // Success means the server now holds plan 2 for the subscribed number.
        await(() -> "2".equals(app.domain.fetchVirtualPhones().blockingFirst().getVirtualPhones().get(0).getPlanId()));
    }

    @Test
    public void numbersTabListsTheNumberAfterTheMessagesTab() {
        System.setProperty("pingme.server.startBalance", "100");
        startApp();
        register("2025550172");
        PingMeApplication.mApp.domain.subscribeNumber("1", "2135550101", "US", "Local", 1).blockingFirst();
        // A second main screen starts after the number exists, so it loads with the account and
        // its number already in place.
        MainActivity main = startApp();
        main.getBinding().tabBar.getTabAt(0).select();
        MessageFragment<?> messages = (MessageFragment<?>) main.getSupportFragmentManager().getFragments().stream()
            .filter(f -> f instanceof MessageFragment).findFirst().get();
        // The messages tab must report its virtual account fetch done before the numbers tab is
        // shown, which is the order this test covers.
        await(messages::getHasgetvirtualaccount);
        main.getBinding().viewPager.setCurrentItem(1);
        PingMeNumberFragment tab = (PingMeNumberFragment) main.getSupportFragmentManager().getFragments().stream()
            .filter(f -> f instanceof PingMeNumberFragment).findFirst().get();
        DetailItemBinding numbers = DetailItemBinding.bind(tab.getView());
        await(() -> numbers.tagText.getText().toString().endsWith(": 2"));
        numbers.statusText.performClick();
        // Tapping the tab's status text must start ManagerNumberActivity.
        next(main, ManagerNumberActivity.class);
    }
}
