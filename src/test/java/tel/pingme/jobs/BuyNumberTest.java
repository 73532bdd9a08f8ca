/*
 * Covers buying a number through two routes, each built from intents that earlier screens started.
 * The drawer route goes from the new-number item to a number list and plan screen, confirms two
 * dialogs and checks the cache, server and balance. The number-tab route, shared by two tests
 * through planScreenFromNumberTab, reaches the plan screen from the tab's last listed number: with
 * a balance of 1 it ends at the recharge screen with nothing bought, and with 100 it buys the
 * second plan. The static helpers row, press, inDialog and find are package-visible and also used
 * by BillsTest.
 */
package tel.pingme.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.List;
import androidx.recyclerview.widget.RecyclerView;
import app.binding.DetailItemBinding;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import tel.pingme.R;
import tel.pingme.been.VirtualPhone;
import tel.pingme.init.PingMeApplication;
import tel.pingme.ui.activity.ChoosePlanActivityNew;
import tel.pingme.ui.activity.ChoosePlanActivityWePhone;
import tel.pingme.ui.activity.CreateNewNumberActivity;
import tel.pingme.ui.activity.CreateNewNumberActivityWePhone;
import tel.pingme.ui.activity.MainActivity;
import tel.pingme.ui.activity.PingMeRechargeActivity;
import tel.pingme.ui.fragment.PingMeNumberFragment;

/** Browse area codes, pick a number and a plan, subscribe (drawer route); from the number tab, too small a balance gets the recharge prompt. */
public class BuyNumberTest extends JobTest {

    @Test
    public void buysNumberFromDrawerWithFirstPlan() {
        // Set before startApp and register, so the account begins with a balance of 10, enough for
        // one 4.99 plan.
        System.setProperty("pingme.server.startBalance", "10");
        MainActivity main = startApp();
        register("2025550161");
        PingMeApplication app = PingMeApplication.mApp;
        double before = Double.parseDouble(app.domain.fetchBalanceAndCallBalance().blockingFirst());
        main.getBinding().newNumberItem.performClick();
        CreateNewNumberActivityWePhone create = Robolectric.buildActivity(CreateNewNumberActivityWePhone.class,
            next(main, CreateNewNumberActivityWePhone.class)).setup().get();
        // More than three items means the number list has loaded past any fixed rows.
        await(() -> create.getBinding().recyclerView.getAdapter().getItemCount() > 3);
        // The binding's app view is the click expected to start ChoosePlanActivityWePhone, whose
        // intent carries the chosen number.
        create.getBinding().app.performClick();
        Intent choose = next(create, ChoosePlanActivityWePhone.class);
        // The number is built from the intent's tel code and number extras in that order; the
        // cache check below compares against it.
        String number = choose.getStringExtra("-_tel_code_-") + choose.getStringExtra("-_number_-");
        ChoosePlanActivityWePhone plan = Robolectric.buildActivity(ChoosePlanActivityWePhone.class, choose).setup().get();
        // A non-empty selected plan text means the plans have loaded and the first one is chosen.
        await(() -> plan.getBinding().selectedPlan.getText().length() > 0);
        plan.getBinding().submitButton.performClick();
        // The two dialog buttons must be pressed in this order; each press waits for its text to
        // show.
        press(R.string.Ec);
        press(R.string.Oa);

        // The bought number must appear in the cached handshake data, be the only virtual phone on
        // the server, and cost exactly 4.99.
        assertTrue(app.cacheDaoManager.getHandShakingVO().getVirtualPhoneList().contains(number));
        assertEquals(1, app.domain.fetchVirtualPhones().blockingFirst().getVirtualPhones().size());
        assertEquals(before - 4.99, Double.parseDouble(app.domain.fetchBalanceAndCallBalance().blockingFirst()), 0.001);
    }

    @Test
    public void tooSmallBalanceGetsRechargePromptAndNoNumber() {
        // A start balance of 1 is below the plan prices, so subscribing must lead to the recharge
        // prompt.
        System.setProperty("pingme.server.startBalance", "1");
        ChoosePlanActivityNew plan = Robolectric.buildActivity(ChoosePlanActivityNew.class,
            planScreenFromNumberTab("2025550162")).setup().get();
        await(() -> ((RecyclerView) plan.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 1);
        plan.findViewById(R.id.subscribe).performClick();
        press(R.string.action_confirm);
        // After the confirm and the h6 press, the plan screen must have started
        // PingMeRechargeActivity.
        press(R.string.h6);
        next(plan, PingMeRechargeActivity.class);
        // No virtual phone may exist on the server after the refused purchase.
        assertTrue(PingMeApplication.mApp.domain.fetchVirtualPhones().blockingFirst().getVirtualPhones().isEmpty());
    }

    @Test
    public void buysSecondPlanFromNumberTab() {
        // A balance of 100 covers the 49.99 plan chosen below.
        System.setProperty("pingme.server.startBalance", "100");
        Intent choose = planScreenFromNumberTab("2025550163");
        PingMeApplication app = PingMeApplication.mApp;
        String number = choose.getStringExtra("-_tel_code_-") + choose.getStringExtra("-_number_-");
        ChoosePlanActivityNew plan = Robolectric.buildActivity(ChoosePlanActivityNew.class, choose).setup().get();
        RecyclerView plans = plan.findViewById(R.id.recyclerView);
        // Three list items here: the plan rows checked below sit at positions 1 and 2.
        await(() -> plans.getAdapter().getItemCount() == 3);
        // Without a measure and layout the list creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        plans.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        plans.layout(0, 0, 1080, 1920);
        assertEquals("\u24d24.99", ((TextView) plans.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.t6)).getText().toString());
        // Position 2 holds a plan container, and its first child is the second plan, the one
        // clicked.
        View second = ((ViewGroup) plans.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.llPlanList)).getChildAt(0);
        assertEquals("\u24d249.99", ((TextView) second.findViewById(R.id.t6)).getText().toString());
        second.performClick();
        plan.findViewById(R.id.subscribe).performClick();
        press(R.string.action_confirm);

        VirtualPhone bought = await(() -> app.domain.fetchVirtualPhones().blockingFirst().getVirtualPhones().stream().findFirst().orElse(null));
        assertEquals(number, bought.getTelCode() + bought.getPhone());
        // The bought number must match the intent's number and carry plan id 2.
        assertEquals("2", bought.getPlanId());
    }

    /** Signs up, then the number tab's new-number entry and the last number's subscribe: the plan screen it opens. */
    private static Intent planScreenFromNumberTab(String phone) {
        // Registers the given phone, so each caller gets its own account.
        MainActivity main = startApp();
        register(phone);
        // Page 1 of the pager is expected to hold the PingMeNumberFragment bound below.
        main.getBinding().viewPager.setCurrentItem(1);
        DetailItemBinding tab = DetailItemBinding.bind(main.getSupportFragmentManager().getFragments().stream()
            .filter(f -> f instanceof PingMeNumberFragment).findFirst().get().getView());
        // The tab's tag text ends with ": 1" once its data has loaded; clicking earlier could act
        // on an empty tab.
        await(() -> tab.tagText.getText().toString().endsWith(": 1"));
        tab.detailText.performClick();
        CreateNewNumberActivity create = Robolectric.buildActivity(CreateNewNumberActivity.class,
            next(main, CreateNewNumberActivity.class)).setup().get();
        RecyclerView rows = create.getBinding().recyclerView;
        // More than six rows means the number list has filled in; the last row's subscribe button
        // is pressed.
        await(() -> rows.getAdapter().getItemCount() > 6);
        row(rows, rows.getAdapter().getItemCount() - 1).findViewById(R.id.subscribe).performClick();
        return next(create, ChoosePlanActivityNew.class);
    }

    /** The row at the position as the list shows it, or as its adapter builds it where the list has not laid it out. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        // Returns null when the list has not laid out that position.
        RecyclerView.ViewHolder shown = list.findViewHolderForAdapterPosition(position);
        if (shown != null) return shown.itemView;
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
        // The holder is built and bound outside the list and never attached, so its view is only
        // good for reading or clicking what the adapter bound.
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h.itemView;
    }

    /** Presses the view showing the given string in the latest shown dialog (a title presses nothing but proves the dialog). */
    static void press(int text) {
        // The id 0 is never used here, because a non-null text makes find match on text alone.
        inDialog(PingMeApplication.mApp.getString(text), 0).performClick();
    }

    /** The shown view with the given text, or else with the given id, in the newest dialog still showing that has one. */
    static View inDialog(String text, int id) {
        return await(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Scans from the newest shown dialog back to the oldest, skipping those no longer
            // showing, so a dismissed dialog's leftover views are never returned.
            for (int i = shown.size() - 1; i >= 0; i--) {
                View v = shown.get(i).isShowing() ? find(shown.get(i).getWindow().getDecorView(), text, id) : null;
                if (v != null) return v;
            }
            return null;
        });
    }

    static View find(View v, String text, int id) {
        // isShown needs the view and all its ancestors visible. A null text matches by id,
        // otherwise the whole text must equal the given string, unlike the substring matches in
        // the other tests.
        if (v.isShown() && (text == null ? v.getId() == id : v instanceof TextView && ((TextView) v).getText().toString().equals(text))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text, id);
                if (f != null) return f;
            }
        }
        return null;
    }
}
