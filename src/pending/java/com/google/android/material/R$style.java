/*
 * Holds int identifiers in public static non-final fields, read by name and fetched at run time.
 * The class has no logic, and the private constructor prevents instances.
 */
package com.google.android.material;

public final class R$style {
    private R$style() {
    }

    public static int a = 2131820977;
    public static int b = 2131821031;
    public static int c = 2131821041;
    public static int d = 2131821075;
    public static int e = 2131821123;
    public static int f = 2131821315;
    public static int g = 2131821380;
    public static int h = 2131821382;
    public static int i = 2131821383;
    public static int j = 2131821384;
    public static int k = 2131821385;
    public static int l = 2131821386;
    public static int m = 2131821388;
    public static int n = 2131821389;
    public static int o = 2131821390;
    public static int p = 2131821539;
    public static int q = 2131821540;
    public static int r = 2131821548;
    public static int s = 2131821560;
    /**
     * Values do not follow name order here: t holds 2131821566 while u holds 2131821562, so code
     * must not assume that a later letter means a larger value.
     */
    public static int t = 2131821566;
    public static int u = 2131821562;
    public static int v = 2131821572;
    public static int w = 2131821573;
    public static int x = 2131821576;
    public static int y = 2131821580;
    public static int z = 2131821581;
    public static int A = 2131821637;
    public static int B = 2131821639;
    public static int C = 2131821647;
}
