/*
 * Text view that thickens its glyphs by drawing text with fill-and-stroke style at a set stroke
 * width. The width starts at 0.5 and may be overridden by a styled attribute at construction. Each
 * change through setStrokeWidth invalidates the view, so onDraw applies the new width.
 */
package tel.pingme.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import tel.pingme.R;

public class BoldTextView extends AppCompatTextView {
    private float strokeWidth = 0.5f;

    public BoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        // The paint is configured right before the superclass draws, so the text is rendered with
        // the stroke on every draw.
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        super.onDraw(canvas);
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.c, defStyleAttr, 0);
        // When the attribute is absent, the 0.5 field default is kept.
        strokeWidth = a.getFloat(R.styleable.c_d, strokeWidth);
        a.recycle();
    }
}
