// Stand-in for Google Mobile Ads (not served): a_2, an interstitial ad; b loads one, which always fails (no ad network), so none is ever shown.
package d4;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import u3.f_2;
import u3.k_2;
import u3.l_2;

public abstract class a_2 {
    public static void b(Context context, String adUnitId, f_2 request, b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(new l_2(3, "No fill.", "com.google.android.gms.ads")));
    }

    public abstract void c(k_2 callback);

    public abstract void e(Activity activity);
}
