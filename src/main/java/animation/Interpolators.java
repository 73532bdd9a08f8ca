/*
 * Keeps shared TimeInterpolator instances for animations, plus two linear interpolation helpers
 * that map an amount to a value between start and stop.
 */
package animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class Interpolators {

    static {
        new LinearInterpolator();
    }

    public static final TimeInterpolator FAST_OUT_SLOW_IN = new FastOutSlowInInterpolator();

    public static final TimeInterpolator FAST_OUT_LINEAR_IN = new FastOutLinearInInterpolator();

    public static final TimeInterpolator LINEAR_OUT_SLOW_IN = new LinearOutSlowInInterpolator();

    public static final TimeInterpolator DECELERATE = new DecelerateInterpolator();

    public static int lerpInt(int start, int stop, float amount) {
        // The offset is rounded, not the sum: start 10, stop 20, amount 0.25 gives 10 + round(2.5)
        // = 13. Amounts outside 0..1 extrapolate past either end.
        return start + Math.round(amount * (stop - start));
    }

    public static float lerp(float start, float stop, float amount) {
        return start + (amount * (stop - start));
    }
}
