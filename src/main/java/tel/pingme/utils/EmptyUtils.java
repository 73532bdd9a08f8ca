/*
 * Final class with no members, so it holds no state and performs nothing.
 */
package tel.pingme.utils;

public final class EmptyUtils {
}
