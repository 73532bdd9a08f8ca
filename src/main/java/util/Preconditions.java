/*
 * Null checks that return their argument for inline use and throw NullPointerException with a
 * message otherwise. checkNotNull builds its message with String.format only when the check fails.
 */
package util;

public class Preconditions {

    public static <T> T checkNotNull(T obj, String format, Object... args) {

        if (obj == null)
            throw new NullPointerException(String.format(format, args));

        return obj;
    }

    public static <T> T requireNonNullWithMessage(T obj, String message) {
        if (obj == null)
            throw new NullPointerException(message);

        return obj;
    }
}
