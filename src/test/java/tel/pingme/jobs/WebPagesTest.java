/*
 * Checks that the web page activities load the expected addresses, read from the shadow WebView
 * through loaded, which polls until a URL has been loaded. The upgrade test sets the upgrade link
 * property only before the second start, after an account exists, and clears it in finally so
 * later tests start without it.
 */
package tel.pingme.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import tel.pingme.R;
import tel.pingme.ui.activity.MainActivity;
import tel.pingme.ui.activity.TMOWebViewActivity;
import tel.pingme.ui.activity.WebViewActivity;
import util.StringUtils;

/** The web pages load; a handshake that demands an upgrade opens the upgrade page. */
public class WebPagesTest extends JobTest {
    @Test
    public void termsAndBridgePagesLoad() {
        MainActivity main = startApp();
        // The profile entry opens the terms page.
        ProfileTest.profile(main).requireView().findViewById(R.id.myText17).performClick();
        assertEquals(StringUtils.getTermsUrl(), loaded(Robolectric.buildActivity(WebViewActivity.class, next(main, WebViewActivity.class)).setup().get()));

        TMOWebViewActivity.Companion.start(main, "https://numbers.example/port", "port", "me", true, false);
        TMOWebViewActivity bridge = Robolectric.buildActivity(TMOWebViewActivity.class, next(main, TMOWebViewActivity.class)).setup().get();
        assertEquals("https://numbers.example/port", loaded(bridge));
        // The bridge page registers a JavaScript interface under the name "android".
        assertNotNull(shadowOf((WebView) bridge.findViewById(R.id.webView)).getJavascriptInterface("android"));
    }

    @Test
    public void serverDemandingUpgradeOpensItsPage() {
        startApp();
        // The first start registers the account, so the second start runs signed in.
        register("2025550191");
        System.setProperty("pingme.server.upgradeLink", "https://app.example/upgrade");
        try {
            MainActivity main = startApp();
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            // Confirms the upgrade dialog, which makes main start the web page.
            ProfileTest.confirm();
            assertEquals("https://app.example/upgrade", loaded(Robolectric.buildActivity(WebViewActivity.class, next(main, WebViewActivity.class)).setup().get()));
        } finally {
            System.clearProperty("pingme.server.upgradeLink");
        }
    }

    private static String loaded(Activity page) {
        // A null URL, as before the page loads, keeps await polling.
        return await(() -> shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
