package util;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        // Null counts as empty, so isNotEmpty(null) is false.
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }
}
