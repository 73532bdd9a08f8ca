/*
 * Holds a table of int identifiers as public static fields that other code reads by name, and the
 * class carries no logic. Because the fields are not final, each read fetches the value from this
 * class at run time, and any reassignment would reach all readers.
 */
package com.google.android.material;

public final class R$id {
    /**
     * Private so that no instance is ever made, and only the static fields are used.
     */
    private R$id() {
    }

    /**
     * The uppercase fields are listed first, but their values fall after the lowercase ones: z
     * holds 2131296851 and A holds 2131296872.
     */
    public static int A = 2131296872;
    public static int B = 2131296874;
    public static int C = 2131296875;
    public static int D = 2131296876;
    public static int E = 2131296877;
    public static int F = 2131296882;
    public static int G = 2131296883;
    public static int H = 2131296884;
    public static int I = 2131296885;
    public static int J = 2131296886;
    public static int K = 2131296887;
    public static int L = 2131296890;
    public static int M = 2131296892;
    public static int N = 2131296893;
    public static int O = 2131296897;
    public static int P = 2131296899;
    public static int Q = 2131296903;
    public static int R = 2131297112;
    public static int S = 2131297151;
    public static int T = 2131297177;
    public static int U = 2131297178;
    public static int V = 2131297285;
    public static int W = 2131297287;
    public static int X = 2131297288;
    public static int Y = 2131297289;
    public static int Z = 2131297290;
    public static int a = 2131296424;
    /**
     * The two-character names continue the sequence after Z, so a0 is 2131297291, one above Z.
     * Every value in the class rises strictly, so no two fields share one.
     */
    public static int a0 = 2131297291;
    public static int b = 2131296456;
    public static int b0 = 2131297292;
    public static int c = 2131296485;
    public static int c0 = 2131297323;
    public static int d = 2131296502;
    public static int d0 = 2131297403;
    public static int e = 2131296533;
    public static int f = 2131296535;
    public static int g = 2131296536;
    public static int h = 2131296673;
    public static int i = 2131296692;
    public static int j = 2131296833;
    public static int k = 2131296834;
    public static int l = 2131296835;
    public static int m = 2131296836;
    public static int n = 2131296837;
    public static int o = 2131296838;
    public static int p = 2131296839;
    public static int q = 2131296840;
    public static int r = 2131296841;
    public static int s = 2131296842;
    public static int t = 2131296843;
    public static int u = 2131296844;
    public static int v = 2131296845;
    public static int w = 2131296848;
    public static int x = 2131296849;
    public static int y = 2131296850;
    public static int z = 2131296851;
}
