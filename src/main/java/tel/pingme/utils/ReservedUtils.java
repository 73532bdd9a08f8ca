package tel.pingme.utils;

/**
 * FileName: ReservedUtils.java
 * Package Name: tel.pingme.utils
 */
public final class ReservedUtils {
}
