/*
 * Maps dimension resources to int ids as mutable public static fields; the class is never
 * instantiated. Each field name carries its own value in hex. That one-to-one match is the only
 * rule the fields keep. Readers get the current value at run time rather than a value inlined at
 * compile time.
 */
package tel.pingme;

public final class R$dimen {
    private R$dimen() {}
    /**
     * Not final, so code that stores one of these ids keeps whatever value the field held at that
     * moment.
     */
    public static int dimen_7f070024 = 0x7f070024;
    public static int dimen_7f070025 = 0x7f070025;
    public static int dimen_7f07002a = 0x7f07002a;
    public static int dimen_7f07002c = 0x7f07002c;
    public static int dimen_7f07002d = 0x7f07002d;
    public static int dimen_7f07002e = 0x7f07002e;
    public static int dimen_7f07002f = 0x7f07002f;
    public static int dimen_7f070030 = 0x7f070030;
    public static int dimen_7f070036 = 0x7f070036;
    public static int dimen_7f070037 = 0x7f070037;
    public static int dimen_7f07003a = 0x7f07003a;
    public static int dimen_7f07003c = 0x7f07003c;
    public static int dimen_7f07003d = 0x7f07003d;
    public static int dimen_7f070042 = 0x7f070042;
    public static int dimen_7f070043 = 0x7f070043;
    public static int dimen_7f070044 = 0x7f070044;
    public static int dimen_7f070045 = 0x7f070045;
    public static int dimen_7f070046 = 0x7f070046;
    public static int dimen_7f070048 = 0x7f070048;
    public static int dimen_7f070049 = 0x7f070049;
    public static int dimen_7f07004a = 0x7f07004a;
    /**
     * 0x7f0700a5 sits between 0x7f07004a and 0x7f070000. The list is not sorted, so find an id by
     * its name rather than its position.
     */
    public static int dimen_7f0700a5 = 0x7f0700a5;
    /**
     * From here the values restart near 0x7f070000 and rise with gaps, for example 0x7f07000c then
     * 0x7f07000e.
     */
    public static int dimen_7f070000 = 0x7f070000;
    public static int dimen_7f070001 = 0x7f070001;
    public static int dimen_7f070002 = 0x7f070002;
    public static int dimen_7f070003 = 0x7f070003;
    public static int dimen_7f070005 = 0x7f070005;
    public static int dimen_7f070006 = 0x7f070006;
    public static int dimen_7f070007 = 0x7f070007;
    public static int dimen_7f070008 = 0x7f070008;
    public static int dimen_7f070009 = 0x7f070009;
    public static int dimen_7f07000a = 0x7f07000a;
    public static int dimen_7f07000b = 0x7f07000b;
    public static int dimen_7f07000c = 0x7f07000c;
    public static int dimen_7f07000e = 0x7f07000e;
    public static int dimen_7f070011 = 0x7f070011;
    public static int dimen_7f070013 = 0x7f070013;
    public static int dimen_7f070014 = 0x7f070014;
    public static int dimen_7f070017 = 0x7f070017;
    public static int dimen_7f070018 = 0x7f070018;
    public static int dimen_7f07001a = 0x7f07001a;
    public static int dimen_7f07001b = 0x7f07001b;
    public static int dimen_7f07001c = 0x7f07001c;
    public static int dimen_7f07001d = 0x7f07001d;
    public static int dimen_7f07001e = 0x7f07001e;
    public static int dimen_7f070020 = 0x7f070020;
    public static int dimen_7f070022 = 0x7f070022;
    /**
     * The last field, like the rest, is only read through the class name.
     */
    public static int dimen_7f070023 = 0x7f070023;
}
