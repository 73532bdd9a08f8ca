// Stand-in for Google Mobile Ads (not served): b_2, the interstitial ad load callback (a failed, b loaded).
package d4;

import u3.l_2;

public abstract class b_2 {
    public void a(l_2 loadAdError) {}

    public void b(a_2 ad) {}
}
