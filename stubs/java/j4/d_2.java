// Stand-in for Google Mobile Ads (not served): d_2, the rewarded ad load callback (a failed, b loaded).
package j4;

import u3.l_2;

public abstract class d_2 {
    public void a(l_2 loadAdError) {}

    public void b(c_2 ad) {}
}
