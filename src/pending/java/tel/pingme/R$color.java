/*
 * Maps color resources to int ids, one public static field each, read through the class name. The
 * fields are not final, so their values are not compile-time constants. A caller reads the current
 * value at run time, and any code can reassign it. The class holds no other state and no methods,
 * so no call order matters.
 */
package tel.pingme;

public final class R$color {
    /**
     * The private constructor keeps the class from being created, since every member is static.
     */
    private R$color() {}
    /**
     * Each field's name repeats its value in hex: color_7f060058 holds 0x7f060058. Keep the two in
     * step when adding a color.
     */
    public static int color_7f060058 = 0x7f060058;
    public static int color_7f06005a = 0x7f06005a;
    public static int color_7f060084 = 0x7f060084;
    public static int color_7f060085 = 0x7f060085;
    public static int color_7f060086 = 0x7f060086;
    public static int color_7f0600b1 = 0x7f0600b1;
    public static int color_7f0600bd = 0x7f0600bd;
    public static int color_7f0600be = 0x7f0600be;
    public static int color_7f0600bf = 0x7f0600bf;
    public static int color_7f0600c0 = 0x7f0600c0;
    public static int color_7f0600c6 = 0x7f0600c6;
    public static int color_7f0600cb = 0x7f0600cb;
    public static int color_7f0600cc = 0x7f0600cc;
    public static int color_7f0600d0 = 0x7f0600d0;
    public static int color_7f0600d1 = 0x7f0600d1;
    public static int color_7f0600d3 = 0x7f0600d3;
    public static int color_7f0600d7 = 0x7f0600d7;
    /**
     * The values are not contiguous, since 0x7f0600d7 is followed by 0x7f0602c5. An id cannot be
     * derived from a neighbour by adding one.
     */
    public static int color_7f0602c5 = 0x7f0602c5;
    public static int color_7f0602d2 = 0x7f0602d2;
    public static int color_7f0602d3 = 0x7f0602d3;
    public static int color_7f0602d5 = 0x7f0602d5;
    public static int color_7f0602d7 = 0x7f0602d7;
    public static int color_7f0602da = 0x7f0602da;
    public static int color_7f0602dc = 0x7f0602dc;
    public static int color_7f0602ec = 0x7f0602ec;
    public static int color_7f0602ed = 0x7f0602ed;
    /**
     * From here the fields swap between the 0x7f0602xx and 0x7f0600xx ranges. Declaration order
     * has no effect on any value, so fields can be reordered safely.
     */
    public static int color_7f060002 = 0x7f060002;
    public static int color_7f0602f0 = 0x7f0602f0;
    public static int color_7f060003 = 0x7f060003;
    public static int color_7f0602f3 = 0x7f0602f3;
    public static int color_7f060004 = 0x7f060004;
    public static int color_7f0602f7 = 0x7f0602f7;
    public static int color_7f060006 = 0x7f060006;
    public static int color_7f0602f8 = 0x7f0602f8;
    public static int color_7f060008 = 0x7f060008;
    public static int color_7f060300 = 0x7f060300;
    public static int color_7f060009 = 0x7f060009;
    public static int color_7f060303 = 0x7f060303;
    public static int color_7f06000a = 0x7f06000a;
    public static int color_7f06000b = 0x7f06000b;
    public static int color_7f06000c = 0x7f06000c;
    public static int color_7f06000f = 0x7f06000f;
    public static int color_7f060010 = 0x7f060010;
    public static int color_7f060011 = 0x7f060011;
    public static int color_7f060013 = 0x7f060013;
    public static int color_7f060014 = 0x7f060014;
    public static int color_7f060015 = 0x7f060015;
    public static int color_7f060016 = 0x7f060016;
    public static int color_7f060019 = 0x7f060019;
    public static int color_7f06001b = 0x7f06001b;
    public static int color_7f060025 = 0x7f060025;
    /**
     * Because these are plain static ints, they cannot serve as switch case labels or annotation
     * values. Compare them with if/else instead.
     */
    public static int color_7f06004e = 0x7f06004e;
    public static int color_7f06004f = 0x7f06004f;
    public static int color_7f060050 = 0x7f060050;
    public static int color_7f060051 = 0x7f060051;
    public static int color_7f060052 = 0x7f060052;
    public static int color_7f060053 = 0x7f060053;
    public static int color_7f060054 = 0x7f060054;
}
