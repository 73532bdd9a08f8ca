/*
 * Static helpers for GuideView. One returns a builder preset with a target view, a custom view, an
 * offset, a rectangular shape and a radius. The other makes a styled TextView that can serve as
 * that custom view.
 */
package tel.pingme.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import tel.pingme.R;
import tel.pingme.widget.GuideView;

public class GuideHelper {
    public static GuideView.Builder createGuideBuilder(Context context, View targetView1, View targetView2) {
        // The builder is returned without being built, so callers can still change any option
        // before using it.
        return GuideView.Builder
                .newInstance(context)
                .setTargetView(targetView1)
                .setCustomGuideView(targetView2)
                .setOffset(20, 80)
                .setShape(GuideView.Shape.RECTANGULAR)
                .setRadius(10)
                .showOnce(false);
    }

    public static View createLabelView(Context context, String label, int gravity) {
        TextView textView = new TextView(context);
        textView.setText(label);
        ResourceUtils.Companion helper = ResourceUtils.Companion;
        textView.setTextColor(helper.getColor(R.color.grey_white_1000));
        textView.setGravity(gravity);
        // COMPLEX_UNIT_PX applies the dimension value as pixels, with no further scaling by
        // display density or font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, helper.getDimension(R.dimen.font_size_large));
        return textView;
    }
}
