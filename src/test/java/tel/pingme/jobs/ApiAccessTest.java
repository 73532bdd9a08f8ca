/*
 * Walks a registered user through the API access screens, using the app and server helpers
 * inherited from JobTest. The path runs from the profile tab to ApiManagementActivity, where a
 * callback URL is entered, submitted and checked both on screen and through the domain layer. It
 * then goes through the title-bar dialog to ApplyNewPlatformActivity, fills its form and waits for
 * the success dialog. Each screen is built from the intent the previous one started, via next.
 */
package tel.pingme.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import app.binding.ApiManagementBinding;
import app.binding.FormEditBinding;
import app.binding.ProfileRootBinding;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import tel.pingme.R;
import tel.pingme.init.PingMeApplication;
import tel.pingme.ui.activity.ApiManagementActivity;
import tel.pingme.ui.activity.ApplyNewPlatformActivity;
import tel.pingme.ui.activity.MainActivity;
import tel.pingme.ui.fragment.ProfileFragment;

/** A registered user sets up verification-code API access with a callback URL, then asks for a new platform. */
public class ApiAccessTest extends JobTest {
    @Test
    public void setsUpApiAccessWithCallbackUrlThenAsksForPlatform() {
        MainActivity main = startApp();
        register("2025550171");
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Clicks the profile fragment's myText2 entry; the next line expects this click to
            // have started ApiManagementActivity.
            if (f instanceof ProfileFragment) ((ProfileRootBinding) ((ProfileFragment<?>) f).getMBinding()).fragmentProfile.myText2.performClick();
        }
        ApiManagementActivity api = Robolectric.buildActivity(ApiManagementActivity.class, next(main, ApiManagementActivity.class)).setup().get();
        ApiManagementBinding b = api.getBinding();
        await(() -> b.createLayout.getVisibility() == View.VISIBLE && "https://".equals(b.scheme.getText().toString()));

        // A host with non-ASCII characters must leave submit disabled, while the same path with an
        // ASCII host enables it, so the form checks the input as it is set.
        b.urlInput.setText("例子.com/codes");
        assertFalse(b.submit.isEnabled());
        b.urlInput.setText("example.com/codes");
        assertTrue(b.submit.isEnabled());
        b.submit.performClick();
        await(() -> b.detailLayout.getVisibility() == View.VISIBLE);
        assertEquals("https://example.com/codes", b.callbackUrl.getText().toString());
        assertEquals(api.getString(R.string.status_pending), b.status.getText().toString());
        // Reads the same URL back through the domain call, so the check covers what the server
        // stored and not only what the screen shows.
        assertEquals("https://example.com/codes",
            PingMeApplication.mApp.domain.getVerificationCodeApi().blockingFirst().getVerificationCodeInfo().getCallBackUrl());

        // The title bar's right icon opens a dialog, and pressing the Q0 view in it is expected to
        // start ApplyNewPlatformActivity.
        b.titleBar.ivRight.performClick();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.Q0).performClick();
        ApplyNewPlatformActivity apply = Robolectric.buildActivity(ApplyNewPlatformActivity.class, next(api, ApplyNewPlatformActivity.class)).setup().get();
        FormEditBinding form = apply.getBinding();
        form.nameInput.setText("Shop");
        form.noteInput.setText("https://shop.example.com");
        // Name and note alone leave the summary button disabled; it turns enabled once the value
        // field is filled too.
        assertFalse(form.summaryView.isEnabled());
        form.valueInput.setText("[Shop] your code is 1234");
        assertTrue(form.summaryView.isEnabled());
        form.summaryView.performClick();
        String title = apply.getString(R.string.apply_platform_success_title);
        // The form passes once the newest dialog shows the success title anywhere in its tree.
        await(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title));
    }

    /**
     * Depth-first search that matches on a substring of the text and ignores visibility; the first
     * match ends the walk.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
