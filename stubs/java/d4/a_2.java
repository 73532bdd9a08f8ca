// Stand-in for Google Mobile Ads (not served): a_2, an interstitial ad; b loads a plain placeholder ad (u3.PlaceholderAd), which e shows and which reports its dismissal to the callback set by c.
package d4;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import u3.PlaceholderAd;
import u3.f_2;
import u3.k_2;

public abstract class a_2 {
    public static void b(Context context, String adUnitId, f_2 request, b_2 callback) {
        PlaceholderAd placeholder = new PlaceholderAd();
        new Handler(Looper.getMainLooper()).post(() -> callback.b(new a_2() {
            @Override
            public void c(k_2 fullScreenCallback) { placeholder.setCallback(fullScreenCallback); }

            @Override
            public void e(Activity activity) { placeholder.show(activity); }
        }));
    }

    public abstract void c(k_2 callback);

    public abstract void e(Activity activity);
}
