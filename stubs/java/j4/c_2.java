// Stand-in for Google Mobile Ads (not served): c_2, a rewarded ad; b loads one, which always fails (no ad network), so no reward is ever given.
package j4;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import u3.f_2;
import u3.k_2;
import u3.l_2;

public abstract class c_2 {
    public interface a_3 {
        void a(Object rewardItem);
    }

    public static void b(Context context, String adUnitId, f_2 request, d_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(new l_2(3, "No fill.", "com.google.android.gms.ads")));
    }

    public abstract void c(k_2 callback);

    public abstract void d(Activity activity, a_3 rewardListener);
}
