/*
 * Declares an empty final class with no fields or methods.
 */
package tel.pingme.utils;

public final class UtilsMarkerA1 {
}
