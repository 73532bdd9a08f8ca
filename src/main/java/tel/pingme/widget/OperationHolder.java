package tel.pingme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Row text view that keeps the raw position of the last touch-down, so a long-press menu can open
 * where the finger is.
 */
public class OperationHolder extends MyTextView {
    private int touchX;
    private int touchY;

    public OperationHolder(Context context) {
        this(context, null);
    }

    public OperationHolder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OperationHolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getTouchX() {
        return touchX;
    }

    public int getTouchY() {
        return touchY;
    }

    public void showMedia() {
        setShowState(true);
    }

    public void hideMedia() {
        setShowState(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = (int) ev.getRawX();
            touchY = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }
}
