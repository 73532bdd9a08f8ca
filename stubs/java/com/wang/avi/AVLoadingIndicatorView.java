// Stand-in for AVLoadingIndicatorView (com.wang.avi:library, not served): a view that draws and animates an Indicator.
package com.wang.avi;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import java.util.ArrayList;

/**
 * The default indicator is three still dots with no animators, where the library animates its
 * default ball-pulse indicator. smoothToShow here shows the view at once, with no fade-in.
 */
public class AVLoadingIndicatorView extends View {
    private Indicator indicator;
    private int indicatorColor = 0xFFFFFFFF;

    public AVLoadingIndicatorView(Context context) { this(context, null); }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndicator(new Indicator() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                float r = Math.min(getWidth() / 6f, getHeight() / 2f) * 0.8f;
                for (int i = 0; i < 3; i++) canvas.drawCircle(getWidth() * (2 * i + 1) / 6f, getHeight() / 2f, r, paint);
            }

            @Override
            public ArrayList<ValueAnimator> onCreateAnimators() { return new ArrayList<>(); }
        });
    }

    public void setIndicator(Indicator indicator) {
        if (this.indicator != null) {
            this.indicator.stop();
            this.indicator.setCallback(null);
        }
        this.indicator = indicator;
        indicator.setColor(indicatorColor);
        indicator.setCallback(this);
        indicator.setBounds(getPaddingLeft(), getPaddingTop(), Math.max(getWidth() - getPaddingRight(), getPaddingLeft()), Math.max(getHeight() - getPaddingBottom(), getPaddingTop()));
        postInvalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        indicator.setColor(color);
        postInvalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
        if (isAttachedToWindow()) indicator.start();
    }

    public void hide() {
        indicator.stop();
        setVisibility(GONE);
    }

    public void smoothToShow() { show(); }

    @Override
    protected boolean verifyDrawable(Drawable who) { return who == indicator || super.verifyDrawable(who); }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        indicator.setBounds(getPaddingLeft(), getPaddingTop(), Math.max(w - getPaddingRight(), getPaddingLeft()), Math.max(h - getPaddingBottom(), getPaddingTop()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) indicator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        indicator.stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        indicator.draw(canvas);
    }
}
