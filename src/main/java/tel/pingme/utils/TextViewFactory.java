/*
 * Builds GuideView popups and the text views shown inside them. buildPopup returns a builder
 * already set with the anchor, the custom content, a fixed offset and radius, a rectangular shape
 * and no cancel, so callers can still adjust it before use. The two text helpers return views with
 * the popup text colour and the caller's gravity. One inflates a SuperTextView from a layout, the
 * other builds a plain TextView and uses a different size dimension.
 */
package tel.pingme.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;

import tel.pingme.R;
import tel.pingme.widget.GuideView;

public class TextViewFactory {
    public static GuideView.Builder buildPopup(Context ctx, View anchorView, final View popupView) {
        return GuideView.Builder.newInstance(ctx)
                .setTargetView(anchorView)
                .setCustomGuideView(popupView)
                .setOffset(20, 80)
                .setShape(GuideView.Shape.RECTANGULAR)
                .setRadius(10)
                .setCancelable(false);
    }

    public static View inflateText(Context ctx, String msg, int gravity) {
        // Inflated with a null parent, so it has no container to attach to; the layout's root must
        // be a SuperTextView or the cast throws.
        SuperTextView tv = (SuperTextView) LayoutInflater
                .from(ctx)
                .inflate(
                        R.layout.view_super_text,
                        null);
        tv.setText(msg);
        ResourceUtils.Companion helper = ResourceUtils.Companion;
        tv.setTextColor(helper.getColor(R.color.popup_text));
        tv.setGravity(gravity);
        // The size is applied as raw pixels, so the dimension value must already be in pixels.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, helper.getDimension(R.dimen.popup_text_size));
        return tv;
    }

    public static View createText(Context ctx, String msg, int gravity) {
        TextView tv = new TextView(ctx);
        tv.setText(msg);
        ResourceUtils.Companion helper = ResourceUtils.Companion;
        tv.setTextColor(helper.getColor(R.color.popup_text));
        tv.setGravity(gravity);
        // Same styling as inflateText, but with the plain-text size dimension on a view built in
        // code.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, helper.getDimension(R.dimen.plain_text_size));
        return tv;
    }
}
