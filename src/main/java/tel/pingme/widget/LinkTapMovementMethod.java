/*
 * Link movement method that fires a ClickableSpan only when a press on it is released within 500
 * ms. A press selects the link's text and stores the time in lastTapTime, and the release checks
 * the elapsed time. getInstance hands out one shared instance, so every TextView using it shares
 * the same lastTapTime.
 */
package tel.pingme.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTapMovementMethod extends LinkMovementMethod {
    private static LinkTapMovementMethod instance;
    private long lastTapTime;

    public static LinkTapMovementMethod getInstance() {
        if (instance == null) {
            instance = new LinkTapMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch point into layout coordinates: for example, x 50 with 16 px left
            // padding and scrollX 0 gives 34.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // These are the spans covering the touched offset; only the first one is used.
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    long now = System.currentTimeMillis();
                    // only a short tap counts as a click
                    if (now - lastTapTime < 500L) {
                        links[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
                    lastTapTime = System.currentTimeMillis();
                }
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        // Moves, cancels and touches off any link fall through to LinkMovementMethod's default
        // handling.
        return super.onTouchEvent(widget, buffer, event);
    }
}
