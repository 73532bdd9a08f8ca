// Stand-in for Google Mobile Ads (not served): l_2, the error an ad load ends with.
package u3;

public class l_2 extends a_2 {
    public l_2(int code, String message, String domain) {
        super(code, message, domain);
    }
}
