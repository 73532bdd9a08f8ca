// Stand-in for Google Mobile Ads (not served): d_2, the rewarded ad load callback (b loaded, a failed), passed where a j4.d_2 is taken.
package x3;

import com.google.android.gms.ads.g_2;

public abstract class d_2 extends j4.d_2 {
    public void b(c_2 ad) {}

    public void a(g_2 error) {}

    @Override
    public void b(j4.c_2 ad) {
        if (ad instanceof c_2) b((c_2) ad);
    }

    @Override
    public void a(u3.l_2 error) {
        a(new g_2(error.getCode(), error.getMessage(), error.getDomain()));
    }
}
