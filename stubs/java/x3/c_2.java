// Stand-in for Google Mobile Ads (not served): c_2, a loaded rewarded ad (the j4.c_2 one under its other name); with no ad network none is ever loaded.
package x3;

public abstract class c_2 extends j4.c_2 {
}
