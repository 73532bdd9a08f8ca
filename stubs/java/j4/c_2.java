// Stand-in for Google Mobile Ads (not served): c_2, a rewarded ad; b loads a plain placeholder ad (u3.PlaceholderAd, as an x3.c_2), which d shows and which reports its dismissal to the callback set by c; the stand-in itself never calls the reward listener.
package j4;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import u3.PlaceholderAd;
import u3.f_2;
import u3.k_2;

public abstract class c_2 {
    public interface a_3 {
        void a(Object rewardItem);
    }

    public static void b(Context context, String adUnitId, f_2 request, d_2 callback) {
        PlaceholderAd placeholder = new PlaceholderAd();
        new Handler(Looper.getMainLooper()).post(() -> callback.b(new x3.c_2() {
            @Override
            public void c(k_2 fullScreenCallback) { placeholder.setCallback(fullScreenCallback); }

            @Override
            public void d(Activity activity, a_3 rewardListener) { placeholder.show(activity); }
        }));
    }

    public abstract void c(k_2 callback);

    public abstract void d(Activity activity, a_3 rewardListener);
}
