/*
 * Holds int identifiers in public static non-final fields and has no methods. Readers fetch each
 * value at run time, so a reassignment would reach them all. The private constructor prevents
 * instances.
 */
package com.google.android.material;

public final class R$string {
    private R$string() {
    }

    /**
     * A and B appear first but carry the largest values: A is 2131756302, one above z, and B is
     * 2131756367. Every field's value is distinct.
     */
    public static int A = 2131756302;
    public static int B = 2131756367;
    public static int a = 2131755914;
    public static int b = 2131755957;
    public static int c = 2131755958;
    public static int d = 2131755959;
    public static int e = 2131755976;
    public static int f = 2131756072;
    public static int g = 2131756073;
    public static int h = 2131756159;
    public static int i = 2131756223;
    public static int j = 2131756224;
    public static int k = 2131756225;
    public static int l = 2131756226;
    public static int m = 2131756235;
    public static int n = 2131756236;
    public static int o = 2131756237;
    public static int p = 2131756240;
    public static int q = 2131756268;
    public static int r = 2131756269;
    public static int s = 2131756270;
    public static int t = 2131756271;
    public static int u = 2131756274;
    public static int v = 2131756280;
    public static int w = 2131756285;
    public static int x = 2131756299;
    public static int y = 2131756300;
    public static int z = 2131756301;
}
