// Stand-in for Google Mobile Ads (not served): c_2, a loaded rewarded ad (the j4.c_2 one under its other name); the placeholder ad j4.c_2.b loads is one.
package x3;

public abstract class c_2 extends j4.c_2 {
}
