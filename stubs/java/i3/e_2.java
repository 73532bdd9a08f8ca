// Stand-in for Google Mobile Ads (not served): e_2, the banner ad view (u3.h_2) under its other name.
package i3;

import android.content.Context;

public class e_2 extends u3.h_2 {
    public e_2(Context context) {
        super(context);
    }
}
