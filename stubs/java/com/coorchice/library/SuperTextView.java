// Stand-in for SuperTextView (com.github.chenBingX:SuperTextView, not served): a TextView with solid, stroke, corners, state drawables and adjusters, drawn plainly over the layout's own background; a layout sets its solid and whether the state image shows (stv_solid, stv_isShowState).
package com.coorchice.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import java.util.ArrayList;
import java.util.List;
import tel.pingme.R;

/**
 * Unlike the library, which paints solid, stroke, corners, gradient and state drawables itself in
 * onDraw, this stub builds a GradientDrawable background layered over the layout's own background
 * and shows state drawables as compound drawables; of the XML attributes it reads only stv_solid
 * and stv_isShowState.
 */
public class SuperTextView extends AppCompatTextView {
    public enum DrawableMode { LEFT, TOP, RIGHT, BOTTOM, CENTER, FILL, LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM }

    public static abstract class Adjuster {
        public abstract void adjust(SuperTextView v, Canvas canvas);

        public boolean onTouch(SuperTextView v, MotionEvent event) { return false; }
    }

    private int solid;
    private float corner;
    private final boolean[] cornerEnabled = {true, true, true, true};
    private float strokeWidth;
    private int strokeColor;
    private boolean shaderEnable;
    private int shaderStartColor;
    private int shaderEndColor;
    private Drawable drawable;
    private Drawable drawable2;
    private float drawableWidth;
    private float drawableHeight;
    private float drawable2Width;
    private float drawable2Height;
    private float drawablePaddingLeft;
    private float drawablePaddingTop;
    private int drawableTint;
    private boolean showState;
    private boolean showState2;
    private boolean drawableAsBackground;
    private DrawableMode stateDrawableMode = DrawableMode.LEFT;
    private final List<Adjuster> adjusters = new ArrayList<>();
    private boolean autoAdjust;
    private boolean animating;
    private final Drawable layoutBackground;

    public SuperTextView(Context context) { this(context, null); }

    public SuperTextView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutBackground = getBackground();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperTextView, defStyleAttr, 0);
        showState = a.getBoolean(R.styleable.SuperTextView_stv_isShowState, false);
        if (a.hasValue(R.styleable.SuperTextView_stv_solid)) setSolid(a.getColor(R.styleable.SuperTextView_stv_solid, 0));
        a.recycle();
    }

    private void refreshBackground() {
        if (drawableAsBackground && drawable != null && showState) {
            setBackground(drawable);
            return;
        }
        GradientDrawable bg = shaderEnable
                ? new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{shaderStartColor, shaderEndColor})
                : new GradientDrawable();
        if (!shaderEnable) bg.setColor(solid);
        bg.setCornerRadii(getCorners());
        if (strokeWidth > 0) bg.setStroke(Math.round(strokeWidth), strokeColor);
        setBackground(layoutBackground == null ? bg : new LayerDrawable(new Drawable[]{layoutBackground, bg}));
    }

    private void refreshDrawables() {
        Drawable first = showState && !drawableAsBackground ? sized(drawable, drawableWidth, drawableHeight) : null;
        Drawable second = showState2 ? sized(drawable2, drawable2Width, drawable2Height) : null;
        Drawable[] d = new Drawable[4];
        int slot;
        // CENTER, FILL and the corner modes have no compound-drawable slot, so they fall back to
        // the top, right or left slot, while the library places the drawable inside the view for
        // them.
        switch (stateDrawableMode) {
            case TOP: case CENTER: case FILL: slot = 1; break;
            case RIGHT: case RIGHT_TOP: case RIGHT_BOTTOM: slot = 2; break;
            case BOTTOM: slot = 3; break;
            default: slot = 0;
        }
        d[slot] = first;
        if (second != null) d[slot == 2 ? 0 : 2] = second;
        setCompoundDrawables(d[0], d[1], d[2], d[3]);
        setCompoundDrawablePadding(Math.round(slot == 1 ? drawablePaddingTop : drawablePaddingLeft));
    }

    private Drawable sized(Drawable source, float w, float h) {
        if (source == null) return null;
        Drawable d = source.mutate();
        int width = w > 0 ? Math.round(w) : Math.max(d.getIntrinsicWidth(), 0);
        int height = h > 0 ? Math.round(h) : Math.max(d.getIntrinsicHeight(), 0);
        d.setBounds(0, 0, width, height);
        if (drawableTint != 0) d.setColorFilter(drawableTint, PorterDuff.Mode.SRC_IN);
        return d;
    }

    public SuperTextView setSolid(int solid) { this.solid = solid; refreshBackground(); return this; }

    public int getSolid() { return solid; }

    public SuperTextView setCorner(float corner) { this.corner = corner; refreshBackground(); return this; }

    public float getCorner() { return corner; }

    public float[] getCorners() {
        float lt = cornerEnabled[0] ? corner : 0, rt = cornerEnabled[1] ? corner : 0;
        float rb = cornerEnabled[2] ? corner : 0, lb = cornerEnabled[3] ? corner : 0;
        return new float[]{lt, lt, rt, rt, rb, rb, lb, lb};
    }

    public SuperTextView setLeftTopCornerEnable(boolean enable) { cornerEnabled[0] = enable; refreshBackground(); return this; }

    public SuperTextView setRightTopCornerEnable(boolean enable) { cornerEnabled[1] = enable; refreshBackground(); return this; }

    public SuperTextView setRightBottomCornerEnable(boolean enable) { cornerEnabled[2] = enable; refreshBackground(); return this; }

    public SuperTextView setLeftBottomCornerEnable(boolean enable) { cornerEnabled[3] = enable; refreshBackground(); return this; }

    public SuperTextView setStrokeWidth(float strokeWidth) { this.strokeWidth = strokeWidth; refreshBackground(); return this; }

    public float getStrokeWidth() { return strokeWidth; }

    public SuperTextView setStrokeColor(int strokeColor) { this.strokeColor = strokeColor; refreshBackground(); return this; }

    public int getStrokeColor() { return strokeColor; }

    public SuperTextView setShaderEnable(boolean enable) { shaderEnable = enable; refreshBackground(); return this; }

    public SuperTextView setShaderStartColor(int color) { shaderStartColor = color; refreshBackground(); return this; }

    public int getShaderStartColor() { return shaderStartColor; }

    public SuperTextView setShaderEndColor(int color) { shaderEndColor = color; refreshBackground(); return this; }

    public int getShaderEndColor() { return shaderEndColor; }

    public SuperTextView setDrawable(int resId) { return setDrawable(resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId)); }

    public SuperTextView setDrawable(Drawable drawable) { this.drawable = drawable; refreshDrawables(); refreshBackground(); return this; }

    public Drawable getDrawable() { return drawable; }

    public SuperTextView setDrawable2(int resId) { return setDrawable2(resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId)); }

    public SuperTextView setDrawable2(Drawable drawable) { drawable2 = drawable; refreshDrawables(); return this; }

    public Drawable getDrawable2() { return drawable2; }

    public SuperTextView setDrawableWidth(float width) { drawableWidth = width; refreshDrawables(); return this; }

    public SuperTextView setDrawableHeight(float height) { drawableHeight = height; refreshDrawables(); return this; }

    public SuperTextView setDrawable2Width(float width) { drawable2Width = width; refreshDrawables(); return this; }

    public SuperTextView setDrawable2Height(float height) { drawable2Height = height; refreshDrawables(); return this; }

    public SuperTextView setDrawablePaddingLeft(float padding) { drawablePaddingLeft = padding; refreshDrawables(); return this; }

    public float getDrawablePaddingLeft() { return drawablePaddingLeft; }

    public SuperTextView setDrawablePaddingTop(float padding) { drawablePaddingTop = padding; refreshDrawables(); return this; }

    public SuperTextView setDrawableTint(int tint) { drawableTint = tint; refreshDrawables(); return this; }

    public int getDrawableTint() { return drawableTint; }

    public SuperTextView setShowState(boolean show) { showState = show; refreshDrawables(); if (drawableAsBackground) refreshBackground(); return this; }

    public boolean isShowState() { return showState; }

    public SuperTextView setShowState2(boolean show) { showState2 = show; refreshDrawables(); return this; }

    public boolean isShowState2() { return showState2; }

    public SuperTextView setStateDrawableMode(DrawableMode mode) { stateDrawableMode = mode; refreshDrawables(); return this; }

    public SuperTextView setDrawableAsBackground(boolean asBackground) { drawableAsBackground = asBackground; refreshDrawables(); refreshBackground(); return this; }

    public Bitmap drawableToBitmap(Drawable d) {
        if (d instanceof BitmapDrawable) return ((BitmapDrawable) d).getBitmap();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(d.getIntrinsicWidth(), 1), Math.max(d.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        d.draw(canvas);
        return bitmap;
    }

    public SuperTextView addAdjuster(Adjuster adjuster) { adjusters.add(adjuster); invalidate(); return this; }
    public Adjuster removeAdjuster(int index) { Adjuster a = index < adjusters.size() ? adjusters.remove(index) : null; invalidate(); return a; }

    public SuperTextView setAutoAdjust(boolean autoAdjust) { this.autoAdjust = autoAdjust; return this; }

    public void startAnim() {
        animating = true;
        postInvalidateOnAnimation();
    }

    public void stopAnim() { animating = false; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Every adjuster runs after the text is drawn, whereas the library lets each adjuster pick
        // whether it runs before the drawable, before the text or last.
        for (Adjuster a : adjusters) a.adjust(this, canvas);
        if (animating && autoAdjust) postInvalidateOnAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        for (Adjuster a : adjusters) handled |= a.onTouch(this, event);
        return super.onTouchEvent(event) || handled;
    }
}
