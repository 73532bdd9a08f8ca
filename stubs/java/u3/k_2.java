// Stand-in for Google Mobile Ads (not served): k_2, the full-screen ad callback (a clicked, b dismissed, c failed to show, d impression, e shown).
package u3;

public abstract class k_2 {
    public void a() {}

    public void b() {}

    public void c(a_2 adError) {}

    public void d() {}

    public void e() {}
}
