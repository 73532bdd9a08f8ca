/*
 * Holds array resource ids as public static ints; each field's name repeats its own hex value.
 */
package tel.pingme;

public final class R$array {
    private R$array() {}
    /**
     * Not final, so these are not compile-time constants and cannot be used as switch case labels.
     */
    public static int array_7f030003 = 0x7f030003;
    public static int array_7f030004 = 0x7f030004;
    public static int array_7f030007 = 0x7f030007;
    public static int array_7f030008 = 0x7f030008;
}
