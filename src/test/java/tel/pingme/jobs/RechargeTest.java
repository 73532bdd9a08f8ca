package tel.pingme.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.billingclient.api.BillingClient;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import tel.pingme.R;
import tel.pingme.init.PingMeApplication;
import tel.pingme.service.ValidatePurchaseService;
import tel.pingme.ui.activity.MainActivity;
import tel.pingme.ui.activity.PingMeRechargeActivity;
import tel.pingme.ui.activity.RechargeActivity;
import tel.pingme.ui.activity.WebViewActivity;

public class RechargeTest extends JobTest {
    private final List<String> results = new ArrayList<>();

    @Test
    public void googlePlayRechargeIsCreditedOnlyWhenPaidAndValidated() throws Exception {
        System.setProperty("pingme.server.startBalance", "1");
        MainActivity main = startApp();
        register("2025550141");
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getAction());
            }
        }, filter("tel.pingme.service.RECHARGE_SUCCESS", "tel.pingme.service.RECHARGE_NO_SUCCESS"));

        RechargeActivity.Companion.start(main, "Recharge");
        PingMeRechargeActivity screen = Robolectric.buildActivity(PingMeRechargeActivity.class, next(main, PingMeRechargeActivity.class)).setup().get();
        TextView balance = screen.findViewById(R.id.balance);
        await(() -> screen.getSelectedMethod() != null && "1.50".equals(balance.getText().toString()));
        assertEquals("googlewallet", screen.getSelectedMethod().getType());

        screen.findViewById(R.id.rechargeButton).performClick();
        await(() -> results.contains("tel.pingme.service.RECHARGE_NO_SUCCESS"));
        assertNull(purchase());
        assertEquals(1.5, balance(), 0.001);

        Field paid = BillingClient.class.getDeclaredField("paid");
        paid.setAccessible(true);
        paid.setBoolean(null, true);
        try {
            screen.findViewById(R.id.rechargeButton).performClick();
            Intent purchase = await(RechargeTest::purchase);
            Robolectric.buildService(ValidatePurchaseService.class, purchase).create().startCommand(0, 1);
            await(() -> results.contains("tel.pingme.service.RECHARGE_SUCCESS"));
            await(() -> "6.50".equals(balance.getText().toString()));
            assertEquals(6.5, balance(), 0.001);

            results.clear();
            Robolectric.buildService(ValidatePurchaseService.class, purchase).create().startCommand(0, 2);
            await(() -> results.contains("tel.pingme.service.RECHARGE_NO_SUCCESS"));
            assertEquals(6.5, balance(), 0.001);
        } finally {
            paid.setBoolean(null, false);
        }

        RecyclerView methods = screen.findViewById(R.id.paymentMethodList);
        methods.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        methods.layout(0, 0, 480, 800);
        methods.getChildAt(1).findViewById(R.id.tv_title).performClick();
        screen.findViewById(R.id.rechargeButton).performClick();
        Intent web = next(screen, WebViewActivity.class);
        assertTrue(web.getExtras().getString("-URL-").endsWith("app/pay?method=paypal&pid=credit_5"));
    }

    private static Intent purchase() {
        for (Intent i; (i = shadowOf(PingMeApplication.mApp).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(ValidatePurchaseService.class.getName())) return i;
        }
        return null;
    }

    private static double balance() {
        return Double.parseDouble(PingMeApplication.mApp.domain.fetchBalanceAndCallBalance().blockingFirst());
    }

    private static IntentFilter filter(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) filter.addAction(action);
        return filter;
    }
}
