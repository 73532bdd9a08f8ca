// Stand-in for Google Mobile Ads (not served): the plain placeholder full-screen ad that the interstitial (d4.a_2) and rewarded (j4.c_2) stand-ins load: a dialog with a solid view; showing it reports e (shown), dismissing it reports b (dismissed).
package u3;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

public class PlaceholderAd {
    private k_2 callback;

    public void setCallback(k_2 callback) { this.callback = callback; }

    public void show(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View content = new View(activity);
        content.setBackgroundColor(Color.DKGRAY);
        dialog.setContentView(content);
        dialog.setOnDismissListener(d -> {
            if (callback != null) callback.b();
        });
        dialog.show();
        if (callback != null) callback.e();
    }
}
