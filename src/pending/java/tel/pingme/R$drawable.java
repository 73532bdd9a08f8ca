/*
 * Maps drawable resources to int ids, one mutable public static field each, behind a private
 * constructor. The field name is the value written in hex, so drawable_7f080138 holds 0x7f080138.
 * Values are read at run time and are not constants, which keeps them out of switch case labels.
 * Nothing else is stored and no method exists, so there is no call order to keep.
 */
package tel.pingme;

public final class R$drawable {
    private R$drawable() {}
    /**
     * The ids run upward from 0x7f080138 with gaps, so missing numbers such as 0x7f08013e have no
     * field here.
     */
    public static int drawable_7f080138 = 0x7f080138;
    public static int drawable_7f080139 = 0x7f080139;
    public static int drawable_7f08013a = 0x7f08013a;
    public static int drawable_7f08013b = 0x7f08013b;
    public static int drawable_7f08013c = 0x7f08013c;
    public static int drawable_7f08013d = 0x7f08013d;
    public static int drawable_7f080144 = 0x7f080144;
    public static int drawable_7f080145 = 0x7f080145;
    public static int drawable_7f080148 = 0x7f080148;
    public static int drawable_7f08014e = 0x7f08014e;
    public static int drawable_7f08014f = 0x7f08014f;
    public static int drawable_7f080150 = 0x7f080150;
    public static int drawable_7f080151 = 0x7f080151;
    public static int drawable_7f080152 = 0x7f080152;
    public static int drawable_7f080158 = 0x7f080158;
    public static int drawable_7f080159 = 0x7f080159;
    public static int drawable_7f08015c = 0x7f08015c;
    public static int drawable_7f08015d = 0x7f08015d;
    public static int drawable_7f08015e = 0x7f08015e;
    public static int drawable_7f080160 = 0x7f080160;
    public static int drawable_7f080164 = 0x7f080164;
    public static int drawable_7f080166 = 0x7f080166;
    public static int drawable_7f080167 = 0x7f080167;
    /**
     * The order restarts at 0x7f08005f after 0x7f080167. Lookups go by name, so this ordering has
     * no effect.
     */
    public static int drawable_7f08005f = 0x7f08005f;
    public static int drawable_7f080061 = 0x7f080061;
    public static int drawable_7f080073 = 0x7f080073;
    public static int drawable_7f080075 = 0x7f080075;
    public static int drawable_7f08008f = 0x7f08008f;
    public static int drawable_7f080090 = 0x7f080090;
    public static int drawable_7f0800a6 = 0x7f0800a6;
    public static int drawable_7f0800a7 = 0x7f0800a7;
    public static int drawable_7f0800fb = 0x7f0800fb;
    public static int drawable_7f0800fd = 0x7f0800fd;
    public static int drawable_7f0800fe = 0x7f0800fe;
    public static int drawable_7f0800ff = 0x7f0800ff;
    public static int drawable_7f08010b = 0x7f08010b;
    public static int drawable_7f08010e = 0x7f08010e;
    public static int drawable_7f08011b = 0x7f08011b;
    public static int drawable_7f08011c = 0x7f08011c;
    public static int drawable_7f080120 = 0x7f080120;
    public static int drawable_7f080121 = 0x7f080121;
    public static int drawable_7f080122 = 0x7f080122;
    public static int drawable_7f080123 = 0x7f080123;
    public static int drawable_7f08012d = 0x7f08012d;
    public static int drawable_7f08012e = 0x7f08012e;
    public static int drawable_7f080131 = 0x7f080131;
    public static int drawable_7f080133 = 0x7f080133;
    public static int drawable_7f080136 = 0x7f080136;
    /**
     * Adding a drawable means adding a field whose name matches its value. Placement in the list
     * does not matter.
     */
    public static int drawable_7f080137 = 0x7f080137;
}
