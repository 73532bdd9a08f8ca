/*
 * Button built on SuperTextView whose enabled state and solid fill color are always switched
 * together. disable and enable each set one color resource and the matching enabled flag, and
 * return the button so calls can be chained. The constructor turns on auto adjust and registers a
 * ColorAdjuster for R.color.x.
 */
package tel.pingme.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.coorchice.library.SuperTextView;

import tel.pingme.R;
import tel.pingme.ui.adapter.ColorAdjuster;
import tel.pingme.utils.ResourceUtils;

public class ConfirmButton extends SuperTextView {
    public ConfirmButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfirmButton disable() {
        setSolid(ResourceUtils.accessor.getColor(R.color.b));
        setEnabled(false);
        return this;
    }

    public ConfirmButton enable() {
        setSolid(ResourceUtils.accessor.getColor(R.color.r));
        setEnabled(true);
        return this;
    }

    /**
     * true maps to enable, false to disable.
     */
    public ConfirmButton setActive(boolean active){
        if(active)
            enable();
        else
            disable();
        return this;
    }

    public ConfirmButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAutoAdjust(true);
        addAdjuster(new ColorAdjuster(R.color.x));
    }
}
