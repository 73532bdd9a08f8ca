// Stand-in for Android-PickerView's WheelView (com.contrarywind:wheelview, not served): a plain vertical picker that draws the current item between its neighbours and steps by drag.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * Unlike the library's WheelView, which scrolls smoothly and flings under a gesture detector, this
 * stub only jumps by whole items when the finger lifts, by the drag distance over twice the text
 * size, rounded; it always draws five items in fixed colours.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic = true;
    private int currentItem;
    private float downY;

    public WheelView(Context context) { this(context, null); }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        currentItem = 0;
        invalidate();
    }

    public WheelAdapter<?> getAdapter() { return adapter; }

    public void setCyclic(boolean cyclic) { this.cyclic = cyclic; }

    public int getCurrentItem() { return currentItem; }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) { this.listener = listener; }

    private float itemHeight() { return paint.getTextSize() * 2; }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.size() == 0) return;
        int n = adapter.size();
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        for (int off = -VISIBLE_ITEMS / 2; off <= VISIBLE_ITEMS / 2; off++) {
            int index = currentItem + off;
            if (cyclic) index = ((index % n) + n) % n;
            else if (index < 0 || index >= n) continue;
            paint.setColor(off == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f, centerY + off * h - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && adapter != null && adapter.size() > 0) {
            int steps = Math.round((downY - event.getY()) / itemHeight());
            if (steps != 0) {
                int n = adapter.size();
                int next = currentItem + steps;
                next = cyclic ? ((next % n) + n) % n : Math.max(0, Math.min(n - 1, next));
                if (next != currentItem) {
                    currentItem = next;
                    invalidate();
                    if (listener != null) listener.onItemSelected(currentItem);
                }
            }
        }
        return true;
    }
}
