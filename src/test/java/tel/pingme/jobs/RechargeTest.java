/*
 * Walks the recharge flow against the test server. An unpaid Play purchase is refused, and a
 * purchase signed with PLAY_KEY is validated and credited. Replaying that same purchase is
 * refused. After that, the second payment method opens a PayPal web page and the history screen
 * lists payments. A local broadcast receiver collects the RECHARGE_SUCCESS and RECHARGE_NO_SUCCESS
 * actions into results, which the test waits on and clears between steps. BillingClient's static
 * store field is set to paidPurchase only inside try/finally, so later code sees it null again. A
 * second test feeds RechargeStateReceiver a success intent directly and checks the balance label.
 */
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
import com.android.billingclient.api.Purchase;
import java.lang.reflect.Field;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.UUID;
import java.util.function.BiFunction;
import org.json.JSONObject;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import tel.pingme.R;
import tel.pingme.been.GoogleRechargeVO;
import tel.pingme.init.PingMeApplication;
import tel.pingme.mvpframework.presenter.PingMeRechargePresenter;
import tel.pingme.mvpframework.presenter.RechargeStateReceiver;
import tel.pingme.service.ValidatePurchaseService;
import tel.pingme.ui.activity.CheckHistoryListActivity;
import tel.pingme.ui.activity.MainActivity;
import tel.pingme.ui.activity.PingMeRechargeActivity;
import tel.pingme.ui.activity.RechargeActivity;
import tel.pingme.ui.activity.WebViewActivity;

public class RechargeTest extends JobTest {
    /**
     * Actions of the recharge broadcasts, in order of arrival. JUnit builds a new instance per
     * test, so each test starts with an empty list.
     */
    private final List<String> results = new ArrayList<>();

    @Test
    public void googlePlayRechargeIsCreditedOnlyWhenPaidAndValidated() throws Exception {
        // Sets the server's start balance through a system property before the app and account
        // exist.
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
        // Waits until a payment method is selected and the balance label reads 1.50. Google wallet
        // is expected to be the default.
        await(() -> screen.getSelectedMethod() != null && "1.50".equals(balance.getText().toString()));
        assertEquals("googlewallet", screen.getSelectedMethod().getType());

        // store is still unset here. The test expects this tap to end in RECHARGE_NO_SUCCESS, to
        // start no validation service and to leave the balance at 1.5.
        screen.findViewById(R.id.rechargeButton).performClick();
        await(() -> results.contains("tel.pingme.service.RECHARGE_NO_SUCCESS"));
        assertNull(purchase());
        assertEquals(1.5, balance(), 0.001);

        // store is a private static BiFunction on BillingClient that maps a package name and
        // product id to a Purchase. Reflection points it at paidPurchase.
        Field store = BillingClient.class.getDeclaredField("store");
        store.setAccessible(true);
        store.set(null, (BiFunction<String, String, Purchase>) RechargeTest::paidPurchase);
        try {
            screen.findViewById(R.id.rechargeButton).performClick();
            // Robolectric only records the service start, so the test starts
            // ValidatePurchaseService itself with the recorded intent.
            Intent purchase = await(RechargeTest::purchase);
            Robolectric.buildService(ValidatePurchaseService.class, purchase).create().startCommand(0, 1);
            await(() -> results.contains("tel.pingme.service.RECHARGE_SUCCESS"));
            // 1.50 plus the 5.00 credited gives 6.50.
            await(() -> "6.50".equals(balance.getText().toString()));
            assertEquals(6.5, balance(), 0.001);

            // Clears results, then replays the very same purchase intent with start id 2. The
            // refusal and the unchanged 6.5 balance show that a purchase is credited only once.
            results.clear();
            Robolectric.buildService(ValidatePurchaseService.class, purchase).create().startCommand(0, 2);
            await(() -> results.contains("tel.pingme.service.RECHARGE_NO_SUCCESS"));
            assertEquals(6.5, balance(), 0.001);
        } finally {
            // Resets the static field even when an await fails, so no later test inherits paid
            // purchases.
            store.set(null, null);
        }

        RecyclerView methods = screen.findViewById(R.id.paymentMethodList);
        // Lays the method list out at 480x800 so its row views exist. Child 1 is the second
        // method, which the assert below shows to be PayPal.
        methods.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        methods.layout(0, 0, 480, 800);
        methods.getChildAt(1).findViewById(R.id.tv_title).performClick();
        screen.findViewById(R.id.rechargeButton).performClick();
        Intent web = next(screen, WebViewActivity.class);
        assertTrue(web.getExtras().getString("-URL-").endsWith("app/pay?method=paypal&pid=credit_5"));

        // The Q4 view must be visible on this screen, and tapping it opens
        // CheckHistoryListActivity.
        View history = screen.findViewById(R.id.Q4);
        assertTrue(history.isShown());
        history.performClick();
        CheckHistoryListActivity payments = Robolectric.buildActivity(CheckHistoryListActivity.class, next(screen, CheckHistoryListActivity.class)).setup().get();
        RecyclerView paymentList = payments.getBinding().recyclerView;
        await(() -> paymentList.getAdapter().getItemCount() == 2 && paymentList.getAdapter().getItemViewType(0) == 2);
    }

    private static Intent purchase() {
        // Pops started-service intents from the shadow queue until one targets
        // ValidatePurchaseService. Intents popped before it are consumed, and null means no such
        // start was recorded.
        for (Intent i; (i = shadowOf(PingMeApplication.mApp).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(ValidatePurchaseService.class.getName())) return i;
        }
        return null;
    }

    private static double balance() {
        // Blocks on the domain layer's first balance emission and parses it as a double;
        // non-numeric text throws NumberFormatException.
        return Double.parseDouble(PingMeApplication.mApp.domain.fetchBalanceAndCallBalance().blockingFirst());
    }

    private static IntentFilter filter(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) filter.addAction(action);
        return filter;
    }

    /** What the Play store answers once paid: the purchase, signed with the store's key (the server holds its public half). */
    private static Purchase paidPurchase(String packageName, String productId) {
        try {
            // purchaseState 0, together with a random orderId and purchaseToken, makes each call a
            // distinct paid purchase. The exact JSON text that is signed is the text handed to
            // Purchase.
            String json = new JSONObject().put("orderId", "GPA." + UUID.randomUUID()).put("packageName", packageName)
                .put("productId", productId).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("purchaseToken", UUID.randomUUID().toString()).toString();
            Signature sign = Signature.getInstance("SHA256withECDSA");
            // PLAY_KEY is Base64-decoded and read as a PKCS#8 EC private key. The signature is
            // SHA256withECDSA over the UTF-8 JSON bytes, sent Base64-encoded.
            sign.initSign(KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PLAY_KEY))));
            sign.update(json.getBytes("UTF-8"));
            return new Purchase(json, Base64.getEncoder().encodeToString(sign.sign()));
        } catch (Exception e) {
            // Any JSON or crypto failure becomes an AssertionError, since a BiFunction cannot
            // throw checked exceptions.
            throw new AssertionError(e);
        }
    }

    /**
     * Base64 PKCS#8 text, read only by paidPurchase.
     */
    private static final String PLAY_KEY = "MIGHAgEAMBMGByqGSM49AgEGCCqGSM49AwEHBG0wawIBAQQghvQapij9jKPDECE4Bc825n5sJrB3hLHfmwjCEKUnRd2hRANCAATASHyQFKIH5NIpOsLx/RTWSV7++VWYs7jSI/5uI2IFJuoVKIsZR6UwKri+CRfUTZytl7+onAM5BlQ5ExCWJ+8v";

    @Test
    public void rechargeStateReceiverShowsSuccess() {
        MainActivity main = startApp();
        register("2025550142");
        RechargeActivity.Companion.start(main, "Recharge");
        PingMeRechargeActivity screen = Robolectric.buildActivity(PingMeRechargeActivity.class, next(main, PingMeRechargeActivity.class)).setup().get();
        TextView balance = screen.findViewById(R.id.balance);
        await(() -> screen.getSelectedMethod() != null && balance.getText().length() > 0);
        // The presenter is attached to the live screen and handed to the receiver, so onReceive
        // updates that screen's views.
        PingMeRechargePresenter presenter = new PingMeRechargePresenter(screen);
        presenter.attachView(screen);
        RechargeStateReceiver receiver = new RechargeStateReceiver();
        receiver.setPresenter(presenter);
        // The second value, 6.50, in the GoogleRechargeVO is what the balance label must show
        // afterwards.
        receiver.onReceive(screen, new Intent("tel.pingme.service.RECHARGE_SUCCESS").putExtra("token", "t1")
            .putExtra("result", new GoogleRechargeVO("1.50", "6.50", "5", "0", "T1", "")));
        assertEquals("6.50", balance.getText().toString());
    }
}
