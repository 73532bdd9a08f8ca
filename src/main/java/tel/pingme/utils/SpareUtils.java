/*
 * Empty final utility class with no members, state or behavior.
 */
package tel.pingme.utils;

public final class SpareUtils {
}
