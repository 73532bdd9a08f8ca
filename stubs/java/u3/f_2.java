// Stand-in for Google Mobile Ads (not served): f_2, an ad request, made by its builder a_2.
package u3;

public class f_2 {
    private f_2() {
    }

    public static class a_2 {
        public f_2 c() { return new f_2(); }
    }
}
