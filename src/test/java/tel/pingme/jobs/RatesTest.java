/*
 * Checks the rates screen. It first lists the current country's rate, and a typed search then
 * replaces the list with the matching country's rates. The static shown and awaitShown helpers lay
 * a RecyclerView out at a fixed size and flatten its visible text, and RecordingTest reuses them.
 */
package tel.pingme.jobs;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.repository2.ApiClient;
import org.junit.Test;
import org.robolectric.Robolectric;
import tel.pingme.ui.activity.RatesActivity;
import viewbinding.RatesBinding;

public class RatesTest extends JobTest {

    /** The texts a list shows once laid out on a phone-sized screen. */
    static String shown(RecyclerView list) {
        // Forces a 1080x1920 measure and layout, so the RecyclerView creates its row views even
        // without a real window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        StringBuilder sb = new StringBuilder();
        collect(list, sb);
        return sb.toString();
    }

    static void awaitShown(RecyclerView list, String text) {
        try {
            await(() -> shown(list).contains(text));
        } catch (AssertionError e) {
            // On timeout, rethrows with the adapter's row count and the text actually shown. The
            // original error is not attached.
            throw new AssertionError(list.getAdapter().getItemCount() + " rows: " + shown(list));
        }
    }

    private static void collect(View v, StringBuilder sb) {
        // Depth-first walk that appends each TextView's text followed by '|'. For example, a row
        // holding "United States (+1)" and "0.010" yields "United States (+1)|0.010|", so a check
        // can match whole cells.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    @Test
    public void ratesOfCurrentCountryThenOfASearchedOne() {
        ApiClient.clearDomain();
        ApiClient.reset();
        startApp();
        RatesBinding b = Robolectric.buildActivity(RatesActivity.class).setup().get().getBinding();
        awaitShown(b.ratesList, "United States (+1)|");
        assertTrue(shown(b.ratesList).contains("|0.010|"));

        b.searchInput.setText("Kingdom");
        // Enter on the search box submits the query.
        b.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        awaitShown(b.ratesList, "United Kingdom (+44)|");
        assertTrue(shown(b.ratesList).contains("|0.020|") && shown(b.ratesList).contains("|0.014|"));
        assertTrue(!shown(b.ratesList).contains("United States"));
    }
}
