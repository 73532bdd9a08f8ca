// Stand-in for AVLoadingIndicatorView's Indicator (com.wang.avi:library, not served): a drawable run by the animators its subclass creates.
package com.wang.avi;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import java.util.ArrayList;

public abstract class Indicator extends Drawable implements Animatable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<ValueAnimator> animators;

    public Indicator() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> onCreateAnimators();

    public void setColor(int color) { paint.setColor(color); }

    /**
     * This stub attaches the listener at once and keeps it, unlike the library, which stores it,
     * attaches it on each start and removes it on stop.
     */
    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        animator.addUpdateListener(listener);
    }

    public int getWidth() { return getBounds().width(); }

    public int getHeight() { return getBounds().height(); }

    public void postInvalidate() { invalidateSelf(); }

    @Override
    public void draw(Canvas canvas) { draw(canvas, paint); }

    @Override
    public void start() {
        if (animators == null) animators = onCreateAnimators();
        for (ValueAnimator a : animators) if (!a.isStarted()) a.start();
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (animators == null) return;
        for (ValueAnimator a : animators) a.end();
    }

    @Override
    public boolean isRunning() {
        if (animators == null) return false;
        for (ValueAnimator a : animators) if (a.isRunning()) return true;
        return false;
    }

    @Override
    public void setAlpha(int alpha) { paint.setAlpha(alpha); }

    @Override
    public void setColorFilter(ColorFilter colorFilter) { paint.setColorFilter(colorFilter); }

    /**
     * This stub reports translucent, unlike the library's Indicator, which reports opaque.
     */
    @Override
    public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}
