/*
 * Holds animation resource ids as public static ints, one per field; the class is never
 * instantiated.
 */
package tel.pingme;

public final class R$anim {
    /**
     * The private constructor blocks instantiation, so the fields are only read statically.
     */
    private R$anim() {}
    public static int anim_7f01001a = 0x7f01001a;
    public static int anim_7f01001b = 0x7f01001b;
    public static int anim_7f010028 = 0x7f010028;
}
