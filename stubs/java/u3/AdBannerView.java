// Stand-in for Google Mobile Ads (not served): AdBannerView, the banner ad view under this name.
package u3;

import android.content.Context;

public class AdBannerView extends h_2 {
    public AdBannerView(Context context) {
        super(context);
    }
}
