/*
 * Holds a table of int identifiers in public static fields and has no behavior of its own, so
 * other code reads a value by naming the field. The fields are static but not final, so they are
 * not compile-time constants. Readers load the current value at run time instead of copying it in
 * when compiled, and an assignment anywhere would be seen by every reader. Values rise strictly
 * from a through z, then from A through R.
 */
package com.google.android.material;

public final class R$attr {
    /**
     * The private constructor keeps the class from being instantiated, so it serves only as a
     * holder for its static fields.
     */
    private R$attr() {
    }

    public static int A = 2130969276;
    public static int B = 2130969277;
    public static int C = 2130969304;
    public static int D = 2130969314;
    public static int E = 2130969338;
    public static int F = 2130969341;
    public static int G = 2130969400;
    public static int H = 2130969477;
    public static int I = 2130969498;
    public static int J = 2130969499;
    public static int K = 2130969500;
    public static int L = 2130969501;
    public static int M = 2130969502;
    public static int N = 2130969594;
    public static int O = 2130969626;
    public static int P = 2130969656;
    public static int Q = 2130969667;
    public static int R = 2130969703;
    public static int a = 2130968631;
    public static int b = 2130968638;
    public static int c = 2130968658;
    public static int d = 2130968686;
    public static int e = 2130968687;
    public static int f = 2130968737;
    public static int g = 2130968751;
    public static int h = 2130968766;
    public static int i = 2130968801;
    public static int j = 2130968807;
    public static int k = 2130968808;
    public static int l = 2130968821;
    public static int m = 2130968827;
    public static int n = 2130968832;
    public static int o = 2130968837;
    public static int p = 2130968944;
    public static int q = 2130968946;
    public static int r = 2130968947;
    public static int s = 2130968948;
    public static int t = 2130968950;
    public static int u = 2130969099;
    public static int v = 2130969249;
    public static int w = 2130969250;
    public static int x = 2130969263;
    public static int y = 2130969271;
    public static int z = 2130969275;
}
