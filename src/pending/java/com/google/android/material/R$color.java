/*
 * Holds six int identifiers, a through f, in non-final public static fields whose values rise
 * strictly.
 */
package com.google.android.material;

public final class R$color {
    private R$color() {
    }

    public static int a = 2131099811;
    public static int b = 2131100286;
    public static int c = 2131100311;
    public static int d = 2131100334;
    public static int e = 2131100335;
    public static int f = 2131100338;
}
