// Stand-in for Google Mobile Ads (not served): f_2, the full-screen ad callback (u3.k_2) under its other name, c taking the error as a com.google.android.gms.ads.a_2.
package i3;

public abstract class f_2 extends u3.k_2 {
    public void c(com.google.android.gms.ads.a_2 adError) {}

    @Override
    public void c(u3.a_2 adError) {
        c(new com.google.android.gms.ads.a_2(adError.getCode(), adError.getMessage(), adError.getDomain()));
    }
}
