/*
 * Holds int identifiers in public static non-final fields, read by name from elsewhere and fetched
 * at run time rather than inlined. The private constructor blocks instantiation.
 */
package com.google.android.material;

public final class R$layout {
    private R$layout() {
    }

    /**
     * A is declared first but holds the largest value, 2131493152, just one above z. The other
     * fields rise strictly from a to z.
     */
    public static int A = 2131493152;
    public static int a = 2131492972;
    public static int b = 2131492975;
    public static int c = 2131492976;
    public static int d = 2131492978;
    public static int e = 2131492979;
    public static int f = 2131492980;
    public static int g = 2131492981;
    public static int h = 2131492982;
    public static int i = 2131492983;
    public static int j = 2131492984;
    public static int k = 2131492985;
    public static int l = 2131493119;
    public static int m = 2131493120;
    public static int n = 2131493121;
    public static int o = 2131493123;
    public static int p = 2131493124;
    public static int q = 2131493125;
    public static int r = 2131493126;
    public static int s = 2131493136;
    public static int t = 2131493137;
    public static int u = 2131493138;
    public static int v = 2131493140;
    public static int w = 2131493142;
    public static int x = 2131493145;
    public static int y = 2131493146;
    public static int z = 2131493151;
}
